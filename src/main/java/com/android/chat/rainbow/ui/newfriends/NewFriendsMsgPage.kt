/*
 * Renders one friend request as a white rounded card, with the avatar, name and remark on the left
 * and a control on the right chosen by the status code. The caller owns all state: the composable
 * only reads its parameters and reports taps through the three callbacks. After an agree or
 * reject, the caller must pass a new status for the buttons to be swapped for a label.
 */
package com.android.chat.rainbow.ui.newfriends

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/**
 * Takes the avatar URL, display texts, status code and three tap callbacks; it returns nothing and
 * keeps no state of its own.
 */
@Composable
fun InteractionMsgItem(
    head: String,
    username: String,
    id: String,
    remark: String,
    status: Int,
    agreed: () -> Unit,
    ignore: () -> Unit,
    onItemClick: () -> Unit,
) {
    Box {
        // The background comes before clickableNoRipper and the padding comes after, so the whole
        // padded card, rounded corners included, responds to a tap on onItemClick.
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(Color.White, RoundedCornerShape(10.dp))
                .clickableNoRipper {
                    onItemClick()
                }.padding(start = 15.dp, top = 14.dp, end = 20.dp, bottom = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 50.dp corner radius on a 44.dp image is more than half its side, and
            // RoundedCornerShape caps it at half, so the avatar is clipped to a full circle.
            AsyncImage(
                model = head,
                contentDescription = "",
                modifier = Modifier.size(44.dp).clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop
            )
            SpacerWidth(15.dp)
            // weight(1f) gives the text column all width left after the avatar and the status
            // column, which keeps the status controls at the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = username, style = TextStyle(Color(0xFF262224), fontSize = 16.sp)
                )
                SpacerHeight(4.dp)
                // The remark is held to one line with an ellipsis, so a long request message
                // cannot make the card taller.
                Text(
                    text = remark, style = TextStyle(Color(0xFF7C7C7C), fontSize = 12.sp), maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Status 0 shows the agree and reject buttons, 1 shows the "added" label and 2 the
                // "rejected" label; any other value leaves this column empty.
                if (status == 0) {
                    // This is the blue agree button, and a tap on it calls agreed; the 6.dp
                    // spacedBy places it above the reject button.
                    Box(
                        modifier = Modifier
                            .background(Color(0xFF476DF3), RoundedCornerShape(20.dp))
                            .clickableNoRipper {
                                agreed()
                            }
                            .padding(horizontal = 14.dp, vertical = 3.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "同意",
                            style = TextStyle(
                                color = Color(0xFFFFFFFF),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                    // A tap on the grey reject button calls ignore; its horizontal padding is
                    // 13.dp instead of 14.dp.
                    Box(
                        modifier = Modifier
                            .background(Color(0xFFF4F4F5), RoundedCornerShape(20.dp))
                            .clickableNoRipper { ignore() }
                            .padding(horizontal = 13.dp, vertical = 3.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "拒绝",
                            style = TextStyle(
                                color = Color(0xFF000000),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                } else if (status == 1) {
                    // The "added" label is grey text with no click handler.
                    Text(
                        text = "已添加",
                        style = TextStyle(
                            color = Color(0xFF7C7C7C),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        ),
                    )
                } else if (status == 2) {
                    // The "rejected" label uses the same grey style and is also not clickable.
                    Text(
                        text = "已拒绝",
                        style = TextStyle(
                            color = Color(0xFF7C7C7C),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        ),
                    )
                }
            }
        }
    }
}

@Composable
@Preview
private fun InteractionMsgItemPreview() {
    // The trailing lambda is onItemClick, and status 0 previews the two-button state with an empty
    // avatar URL.
    InteractionMsgItem("","小白马", "100020", "请求添加好友", 0, {}, {}) {}
}
