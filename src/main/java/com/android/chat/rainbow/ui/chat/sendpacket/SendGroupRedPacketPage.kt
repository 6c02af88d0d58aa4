/*
 * Builds three input rows for a group red packet screen: a packet count field with the group's
 * member total, an amount field with a badge chosen by type, and a recipient picker. Each row is
 * stateless. The caller passes in the current text or recipient and gets every edit or tap back
 * through a callback, so the caller must store the new value and recompose for the change to show.
 * Nothing here parses, limits or checks the entered text. The preview functions render each row
 * with empty values.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/**
 * Controlled count row: the field shows `value` exactly as passed and hands each raw edit to
 * `onChangeValue`. `groupNumber` is only displayed below the row and is never compared against the
 * count. The Number keyboard type is only a hint, so the text can still be non-numeric or empty
 * and the caller has to handle that.
 */
@Composable
fun SendGroupRedPacketInputCount(value: String, groupNumber: Int, onChangeValue: (String) -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = (R.mipmap.icon_smallred)),
                contentDescription = "",
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
            )
            SpacerWidth(width = 10.dp)
            Text(
                "红包个数",
                style = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            // fillMaxSize takes the width left after the icon and label. Inside it, the field's
            // weight(1f) fills all but the width of "个", which pins that unit to the right edge,
            // and CenterEnd keeps the typed digits next to it.
            Row(
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MyTextFiled(
                    value = value,
                    onValueChange = onChangeValue,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    textStyle = TextStyle(
                        color = Color(0xFF17161E),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    placeholder = {
                        Text(
                            "0",
                            style = TextStyle(
                                color = Color(0xFF888888),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    contentAlignment = Alignment.CenterEnd
                )
                Text(
                    "个",
                    style = TextStyle(
                        color = Color(0xFF17161E),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
        // A 1dp divider drawn under the 50dp input row, spanning the column's width inside its
        // 12dp side padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = Color(0xFFF3F4F6))
        )
        SpacerHeight(height = 8.dp)
        // The count is inserted into the text as is, so a groupNumber of 0 gives "本群共0人". The Text
        // wraps its content inside a Start-aligned column, so TextAlign.Center only affects lines
        // within the text's own width and the line itself stays at the left.
        Text(
            "本群共${groupNumber}人",
            style = TextStyle(
                color = Color(0xFF848484),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            ),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
@Preview(showSystemUi = true)
private fun SendGroupRedPacketInputCountPreview() {
    // Shows the empty-field state with zero members.
    SendGroupRedPacketInputCount(
        value = "",
        groupNumber = 0,
        onChangeValue = {}
    )
}

/**
 * Amount row: `type` selects only the badge and `title` is free label text. The field is
 * controlled like the count row, so `value` is shown verbatim and every edit goes to
 * `onChangeValue` without being formatted to two decimals.
 */
@Composable
fun SendGroupRedPacketInputMoney(
    title: String,
    type: Int,
    value: String,
    onChangeValue: (String) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This group wraps its content. The following Box fills the remaining width and aligns to
        // CenterEnd, which pushes the "¥" and amount to the right edge.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the exact value 2 gives the gold "拼" badge. Any other value, such as 1, 0 or
            // -1, falls to the red "金" badge.
            if (type == 2) {
                Text(
                    "拼",
                    modifier = Modifier
                        .background(
                            color = Color(0xFFBD9A58),
                            shape = RoundedCornerShape(3.dp)
                        )
                        .align(alignment = Alignment.CenterVertically)
                        .padding(horizontal = 3.dp,vertical = 2.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                )
            } else {
                Text(
                    "金",
                    modifier = Modifier
                        .background(
                            color = Color(0xFFFF6B6B),
                            shape = RoundedCornerShape(3.dp)
                        )
                        .align(alignment = Alignment.CenterVertically)
                        .padding(horizontal = 3.dp, vertical = 2.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
            SpacerWidth(width = 10.dp)
            Text(
                title,
                style = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "¥",
                    style = TextStyle(
                        color = Color(0xFF99A1AF),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
                SpacerWidth(width = 10.dp)
                // IntrinsicSize.Min sizes the field to its content, so the "¥" stays right next to
                // the digits and the field grows as the user types. This also means the field does
                // not filter input, since KeyboardType.Decimal is only a keyboard hint.
                BasicTextField(
                    value = value, onValueChange = onChangeValue,
                    modifier = Modifier.width(IntrinsicSize.Min),
                    textStyle = TextStyle(
                        color = Color(0xFF17161E),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterEnd) {
                            // The "0.00" hint shares the Box with the inner field and is drawn
                            // only while `value` is empty, so it disappears on the first typed
                            // character. Because the Box measures both children, the
                            // intrinsic-width field is wide enough for the hint while it is empty.
                            if (value.isEmpty()) {
                                Text(
                                    "0.00", style = TextStyle(
                                        color = Color(0xFF888888),
                                        fontSize = 20.sp,
                                        fontWeight = FontWeight.Medium,
                                        textAlign = TextAlign.End
                                    )
                                )
                            }
                            // Compose requires the decoration box to call innerTextField exactly
                            // once. Without this call no editable text or cursor would be drawn.
                            innerTextField()
                        }
                    }
                )
            }
        }
    }
}

@Composable
@Preview(showSystemUi = true)
private fun SendGroupRedPacketInputMoneyPreview() {
    // Uses type 2 so the preview shows the "拼" badge with the empty hint.
    SendGroupRedPacketInputMoney(
        title = "总金额",
        type = 2,
        value = "",
        onChangeValue = {}
    )
}

/**
 * Recipient row: an empty `userName` shows the "选择接收人" prompt, and a non-empty name shows the
 * avatar loaded from `head` with the name. `head` is never checked, so only the name decides which
 * branch is drawn.
 */
@Composable
fun SendGroupRedPacketReceivePerson(
    head: String,
    userName: String,
    onClick: () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "发给谁",
            style = TextStyle(
                color = Color(0xFF17161E),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
        )
        // fillMaxSize makes the tappable area the whole remaining row width and height, so a tap
        // anywhere right of "发给谁" calls `onClick`, while the label itself does not.
        // Arrangement.End keeps the content at the right edge.
        Row(
            Modifier
                .fillMaxSize()
                .clickableNoRipper(onClick = onClick),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (userName.isEmpty()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "选择接收人",
                        style = TextStyle(
                            color = Color(0xFF888888),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                    SpacerWidth(width = 4.dp)
                    Image(
                        painter = painterResource(id = R.mipmap.icon_next_grey),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(Color.Black),
                    )
                }
            } else {
                // The 50dp corner radius is larger than half of the 34dp size, so Compose clamps
                // each corner to 17dp and the avatar is clipped to a circle. Crop scales the image
                // to fill that circle.
                AsyncImage(
                    model = head,
                    contentDescription = "",
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(50.dp)),
                    contentScale = ContentScale.Crop,
                )
                SpacerWidth(width = 8.dp)
                Text(
                    userName,
                    style = TextStyle(
                        color = Color(0xFF2F2F2F),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
                SpacerWidth(width = 8.dp)
                Image(
                    painter = painterResource(id = R.mipmap.icon_next_grey),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(Color.Black),
                )
            }
        }
    }
}

@Composable
@Preview(showSystemUi = true)
private fun SendGroupRedPacketReceivePersonPreview() {
    // An empty userName renders the prompt branch, so `head` is not loaded here.
    SendGroupRedPacketReceivePerson(
        head = "",
        userName = "",
        onClick = {}
    )
}
