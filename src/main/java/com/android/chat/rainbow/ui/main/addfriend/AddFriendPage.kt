/*
 * Reusable Compose pieces for an add-friend screen: a header row that shows an avatar, a user name
 * and an ID, plus two text inputs for a verification message and a friend remark. Both inputs are
 * stateless. The caller owns the text and gets each accepted edit through onValueChange, which
 * then redraws the field with the new value. Each input refuses edits longer than 20 characters,
 * so its counter stays between 0/20 and 20/20. Preview functions render each piece with sample
 * data.
 */
package com.android.chat.rainbow.ui.main.addfriend

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerWidth

@Composable
fun AddFriendsTitle(
    modifier: Modifier = Modifier,
    head: String,
    username: String,
    id: String
) {
    // The caller's modifier is applied first, then the white background and full width are added
    // after it.
    Row(
        modifier = modifier
            .background(Color.White)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SpacerWidth(12.dp)
        // Coil loads the head value asynchronously. A 100.dp corner radius is more than half of
        // the 54.dp size, so the clipped image is a circle, and Crop fills that circle without
        // letter-boxing.
        AsyncImage(
            model = head,
            contentDescription = "",
            modifier = Modifier
                .size(54.dp)
                .clip(RoundedCornerShape(100.dp)),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = username, style = TextStyle(
                    color = Color(0xFF0F1828),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = harmonyBlackFontFamily
                )
            )
            // TextUtils.isEmpty treats null and empty the same, so an empty id shows "ID:******",
            // while "123456" shows "ID:123456".
            Text(
                text = "ID:${if (TextUtils.isEmpty(id)) "******" else id}", style = TextStyle(
                    color = Color(0xFF7C7C7C),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light,
                    fontFamily = harmonyBlackFontFamily
                )
            )
        }
    }
}

@Composable
@Preview
private fun AddFriendsTitlePreview() {
    AddFriendsTitle(head = "", username = "三百斤土豆", id = "123456")
}

/**
 * The field only changes when the caller stores the value passed to onValueChange and passes it
 * back in as value.
 */
@Composable
fun AddFriendsVerificationInformation(
    value: String,
    hint: String,
    onValueChange: (String) -> Unit
) {
    // Counts UTF-16 chars, so an emoji that needs a surrogate pair counts as 2 toward the limit.
    val length = value.length
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // An edit whose result is longer than 20 chars is dropped, not truncated. Pasting 25 chars
        // into an empty field leaves it empty, and typing a 21st char does nothing.
        MyTextFiled(
            value = value,
            onValueChange = {
                if (it.length <= 20) {
                    onValueChange(it)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            textStyle = TextStyle(
                color = Color(0xFF191919),
                fontSize = 15.sp,
                fontFamily = harmonyBlackFontFamily
            ),
            placeholder = {
                Text(
                    text = hint,
                    style = TextStyle(color = Color(0xFFACB5CA), fontSize = 15.sp)
                )
            },
            contentPadding = PaddingValues(15.dp, 15.dp),
            contentAlignment = Alignment.TopStart,
            verticalAlignment = Alignment.Top
        )
        // The end padding keeps the counter away from the right edge. The child's own
        // align(BottomEnd) overrides the box's CenterEnd for the counter.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 12.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Shows the current length against the fixed limit. For example, "hello" gives "5/20".
            Text(
                text = "$length/20",
                modifier = Modifier
                    .align(Alignment.BottomEnd) // 将文本精确对齐到内容底部
                    .padding(4.dp), // 可选：添加一些内边距防止紧贴边缘
                color = Color(0xFF99A1AF),
                fontSize = 12.sp
            )
        }
    }
}

@Composable
@Preview
private fun AddFriendsVerificationInformationPreview() {
    // The callback is a no-op, so anything typed in the preview is never stored and the field
    // stays empty.
    AddFriendsVerificationInformation("", "打个招呼~") {
    }
}

/**
 * Same structure and the same 20-char rule as the verification input. The only difference is
 * Medium font weight for the entered text. A limit change has to be made in both functions.
 */
@Composable
fun AddFriendsRemark(
    value: String,
    hint: String,
    onValueChange: (String) -> Unit
) {
    val length = value.length
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // As above, an edit longer than 20 chars is ignored as a whole, so the stored remark never
        // exceeds the "/20" counter.
        MyTextFiled(
            value = value,
            onValueChange = {
                if (it.length <= 20) {
                    onValueChange(it)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            textStyle = TextStyle(
                color = Color(0xFF191919),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = harmonyBlackFontFamily
            ),
            placeholder = {
                Text(
                    text = hint,
                    style = TextStyle(color = Color(0xFFACB5CA), fontSize = 15.sp)
                )
            },
            contentPadding = PaddingValues(15.dp, 15.dp),
            contentAlignment = Alignment.TopStart,
            verticalAlignment = Alignment.Top
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 12.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // For example, a 12-char remark shows "12/20".
            Text(
                text = "$length/20",
                modifier = Modifier
                    .align(Alignment.BottomEnd) // 将文本精确对齐到内容底部
                    .padding(4.dp), // 可选：添加一些内边距防止紧贴边缘
                color = Color(0xFF99A1AF),
                fontSize = 12.sp
            )
        }
    }
}

@Composable
@Preview
private fun AddFriendsRemarkPreview() {
    // Renders the remark input with its placeholder hint, because the value passed in is empty.
    AddFriendsRemark("", "好友备注") {
    }
}
