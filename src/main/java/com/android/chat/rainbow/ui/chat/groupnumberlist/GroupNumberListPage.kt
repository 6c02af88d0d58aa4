/*
 * Stateless Compose pieces for a group member list screen: a rounded text input, a section header
 * with a head count, a clickable member row, a role badge and an empty-state page. None of them
 * holds state. The input's text is owned by the caller, which must pass each change back in
 * through value before it appears. Each member row hands its rank to GroupNumberRank, which picks
 * the badge color and label.
 */
package com.android.chat.rainbow.ui.chat.groupnumberlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerWidth

//输入框
@Composable
fun GroupNumberListInput(
    value: String,
    onValueChange: ((String) -> Unit)
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The field shows only what the caller passes in as value. weight(1F) gives it all the row
        // width left after the 16dp side padding. placeholder and leadingIcon are passed as empty
        // lambdas.
        MyTextFiled(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1F)
                .height(36.dp)
                .background(
                    Color(0xFFF8F8F8),
                    RoundedCornerShape(50.dp)
                ),
            textStyle = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 15.sp,
                fontWeight = FontWeight(500),
                fontFamily = harmonyBlackFontFamily
            ),
            placeholder = {},
            leadingIcon = {},
            contentPadding = PaddingValues(
                start = 10.dp
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text)
        )
    }
}

@Preview(backgroundColor = 0xffffff)
@Composable
private fun GroupNumberListInputPreview() {
    // The preview's callback ignores input and value stays empty, so typing in the preview shows
    // nothing.
    GroupNumberListInput(value = "") {

    }
}

//item - title
@Composable
fun GroupNumberListItemTitle(
    first: String,
    count: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 10.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Joins the label and count with fullwidth parentheses and the 人 suffix. For example,
        // first "A" and count 3 give "A（3人）".
        Text(
            text = "$first（${count}人）",
            style = TextStyle(
                color = Color(0xFF7C7C7C),
                fontSize = 12.sp
            )
        )
    }
}

//item
@Composable
fun GroupNumberListItem(
    head: String,
    username: String,
    rank: Int,
    onClick: () -> Unit
) {
    // clickableNoRipper comes before padding, so the 10dp vertical padding is part of the tap
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipper { onClick() }
            .padding(
                vertical = 10.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // head goes straight to Coil as the model. The image is cropped to fill a 40dp square with
        // 5dp rounded corners.
        AsyncImage(
            model = head,
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop
        )
        SpacerWidth(12.dp)
        Text(
            text = username,
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        )
        SpacerWidth(10.dp)
        // The badge follows the name at a 10dp gap. With Start arrangement nothing pushes it to
        // the row's end.
        GroupNumberRank(rank = rank)
    }
}

//用户权限
@Composable
fun GroupNumberRank(rank: Int) {
    val textStyle = TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 10.sp
    )
    val padding = Modifier.padding(
        horizontal = 4.dp,
        vertical = 2.dp
    )
    // Rank 1 (group owner) and rank 2 (administrator) each get their own color. Any other value,
    // such as 0, a negative number or 5, falls through to the member color.
    val color = when(rank) {
        1 -> Color(0xFFFDAA13)
        2 -> Color(0xFF08CFD2)
        else -> Color(0xFF96ABD8)
    }
    // Uses the same rank mapping as the colors: 1 gives "群主", 2 gives "管理员" and anything else
    // gives "成员". This when and the color when must stay in step.
    val name = when(rank) {
        1 -> "群主"
        2 -> "管理员"
        else -> "成员"
    }
    // The Box has no fixed size, so the rounded background wraps the padded label.
    Box(
        Modifier.background(color, RoundedCornerShape(5.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = name,
            modifier = padding,
            style = textStyle
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun GroupNumberListItemPreview() {
    // Uses an empty avatar URL and rank 1 to show the owner badge.
    GroupNumberListItem(
        head = "",
        username = "xxx",
        rank = 1
    ) {

    }
}

//没有可选的群成员
@Composable
fun GroupEmptyPage() {
    // Reuses the shared empty-data page with a title meaning there are no group members yet.
    GlobalEmptyDataPage(title = "暂无群成员")
}
