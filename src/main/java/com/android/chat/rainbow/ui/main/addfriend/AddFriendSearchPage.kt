/*
 * Compose building blocks for an add-friend screen: an ID search field, a row for one search
 * result, and a panel with scan, invite and search actions. None of the three holds state. Data
 * comes in as parameters and every tap or keystroke leaves through a callback, so the screen that
 * composes them owns the query, the result and the friend status. Nothing here links them:
 * onSearch carries no text, so the caller must read the query it kept from the field's
 * onValueChange and then pass the result's head, username, id and isFriends into
 * AddFriendsSearchItem.
 */
package com.android.chat.rainbow.ui.main.addfriend

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight

/**
 * Search field for a user ID. The composable keeps no text of its own: it shows only value, so the
 * caller must store each string passed to onValueChange and pass it back in as value. The 50 dp
 * corner radius is larger than half of the 46 dp height, and rounded shapes clamp each corner to
 * half the smaller side, so the background is drawn as a full pill.
 */
@Composable
fun AddFriendsInputTitle(value: String, onValueChange: (String) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
    ) {
        // Outer padding comes from the wrapping Box (12 dp each side), while contentPadding only
        // sets a 10 dp start inset inside the field itself.
        MyTextFiled(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFFF4F4F4), RoundedCornerShape(50.dp)),
            textStyle = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = harmonyBlackFontFamily
            ),
            leadingIcon = {
                Icon(imageVector = Icons.Default.Search, contentDescription = null)
            },
            placeholder = {
                Text(text = "ID")
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text
            ),
            contentPadding = PaddingValues(start = 10.dp)
        )
    }
}

/**
 * Renders the field empty with a no-op change handler, so typing in the preview does nothing.
 */
@Preview
@Composable
private fun InputTitlePreview() {
    AddFriendsInputTitle("", {})
}

/**
 * Row for one search hit. Tapping the row calls onItemClick. isFriends picks the trailing element:
 * an outlined "added" badge with no handler of its own, or a blue "add" button that calls
 * addFriends.
 */
@Composable
fun AddFriendsSearchItem(
    head: String,
    username: String,
    id: String,
    isFriends: Boolean,
    addFriends: () -> Unit,
    onItemClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clickableNoRipper is placed before background and padding, so the tappable area covers
        // the whole row, including the 10 dp and 15 dp side insets.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableNoRipper(onClick = onItemClick)
                .background(Color.White)
                .padding(start = 10.dp, end = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // head is passed as the Coil model, so it is treated as the avatar's image source.
            // Because 44 dp is smaller than twice the 50 dp radius, the clip turns the avatar into
            // a circle.
            AsyncImage(
                model = head,
                contentDescription = "",
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop
            )
            // 名称 + 文本
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) on the enclosing Column gives the text all width left after the
                // avatar and the trailing element. A long username is therefore cut to one line
                // with an ellipsis rather than pushing the button off the row.
                Text(
                    text = username,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color(0xFF2F2F2F),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                )
                SpacerHeight(4.dp)
                // The full-width colon is part of the literal, so the label reads "ID：" followed
                // by id with no space between them.
                Text(
                    text = "ID：${id}",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color(0xFF7C7C7C),
                        fontSize = 12.sp
                    )
                )
            }
            // Friend-status branch. Only the else branch wires up addFriends.
            if (isFriends) {
                // padding comes before width, so the 60 dp width applies inside the 10 dp side
                // padding. The badge therefore takes 80 dp of the row, while its border and
                // background cover only the inner 60 × 22 dp.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .width(60.dp)
                        .height(22.dp)
                        .background(
                            Color.White,
                            RoundedCornerShape(6.dp)
                        )
                        .border(1.dp, Color(0xFF7C7C7C), RoundedCornerShape(6.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "已添加",
                        style = TextStyle(fontSize = 14.sp, textAlign = TextAlign.Center),
                        color = Color(0xFF7C7C7C)
                    )
                }
            } else {
                // The 50 dp radius is clamped to half of the 26 dp height, so the button has fully
                // rounded ends. The click modifier comes after size and background, so the whole
                // 50 × 26 dp pill is the tap target.
                Box(
                    modifier = Modifier
                        .width(50.dp)
                        .height(26.dp)
                        .background(Color(0xFF476DF3), RoundedCornerShape(50.dp))
                        .clickableNoRipper(onClick = addFriends),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "添加",
                        style = TextStyle(fontSize = 14.sp, textAlign = TextAlign.Center),
                        color = Color.White
                    )
                }
            }

        }
    }
}

/**
 * Emits a result row with an empty avatar source and friend status false, then ScanView, with all
 * callbacks set to no-ops.
 */
@Preview
@Composable
private fun AddFriendsSearchItemPreview() {
    AddFriendsSearchItem("", "花", "888888", false, {}, {})
    ScanView({}, {}, {})
}

/**
 * Action panel with three tap targets: a scan row (onScanClick), an invite row (onShareClick) and
 * a wide search button (onSearch). The panel builds both rows inline with the same layout as
 * AddFriendsSearchItem, using a local mipmap icon instead of a loaded avatar.
 */
@Composable
fun ScanView(onScanClick: () -> Unit, onShareClick: () -> Unit, onSearch: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // As in the search row, the click modifier comes before background and padding, so the
        // full-width row, insets included, triggers onScanClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableNoRipper(onClick = onScanClick)
                .background(Color.White)
                .padding(start = 12.dp, end = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_add_scan),
                contentDescription = "",
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop
            )
            // 名称 + 文本
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "扫一扫",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color(0xFF2F2F2F),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                )
                SpacerHeight(4.dp)
                Text(
                    text = "扫描二维码",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color(0xFF7C7C7C),
                        fontSize = 12.sp
                    )
                )
            }
        }

        SpacerHeight(20.dp)

        // Second row, built the same way as the scan row but for the invite action: tapping
        // anywhere on it calls onShareClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableNoRipper(onClick = onShareClick)
                .background(Color.White)
                .padding(start = 12.dp, end = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_add_share),
                contentDescription = "",
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop
            )
            // 名称 + 文本
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "邀请好友",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color(0xFF2F2F2F),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                )
                SpacerHeight(4.dp)
                Text(
                    text = "分享邀请更多好友",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color(0xFF7C7C7C),
                        fontSize = 12.sp
                    )
                )
            }
        }

        SpacerHeight(60.dp)

        // Modifier order sets the hit area. fillMaxWidth and the 40 dp side padding are applied
        // before height, clickable and background. Both the tap target and the blue pill therefore
        // span the full width minus 80 dp and are 52 dp tall. This button uses the standard
        // clickable, not clickableNoRipper like the rows above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 40.dp, end = 40.dp)
                .height(52.dp)
                .clickable(onClick = onSearch)
                .background(Color(0xFF476DF3), RoundedCornerShape(50.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The 10 dp side padding keeps the label off the pill's rounded ends when the text is
            // long.
            Text(
                text = "开始查找",
                modifier = Modifier.padding(horizontal = 10.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = harmonyBlackFontFamily
                )
            )
        }

    }
}
