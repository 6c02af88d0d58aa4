/*
 * Renders one tappable row for sharing a friend's card: a round avatar loaded from head, the
 * username in bold and an optional grey description, all inside a DefaultCardView. The white box
 * around the row passes taps to onClick. The row holds a fixed-size image, a text column that
 * takes the remaining width, and a trailing gap.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.DefaultCardView
import com.android.chat.rainbow.view.SpacerWidth

/**
 * head is passed unchanged to AsyncImage as its model. An empty des hides the second text line.
 */
@Composable
fun ShareFriendCardItem(head: String, username: String, des:String, onClick: () -> Unit) {
    DefaultCardView {
        // The click handler is on this Box, so a tap anywhere inside it, including the row's
        // padding, calls onClick.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 0.dp)
                .background(Color.White)
                .clickableNoRipper { onClick() },
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Clipping the 44dp square with a 50dp corner radius gives a full circle, because
                // the radius is more than half the side (22dp). Crop fills that square without
                // stretching the image.
                AsyncImage(
                    model = head,
                    contentDescription = "",
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(50.dp)),
                    contentScale = ContentScale.Crop,
                )

                // weight(1f) gives this column whatever width the avatar and the 15dp spacer
                // leave, so a long name is cut to one line with an ellipsis instead of pushing the
                // spacer out.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = username,
                        style = TextStyle(
                            color = Color(0xFF2F2F2F),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // With an empty des this Text is not added, so spacedBy's 10dp gap goes too
                    // and the username is centred alone beside the avatar.
                    if(des.isNotEmpty()){
                        Text(
                            text = des,
                            style = TextStyle(
                                color = Color(0xFF888888),
                                fontSize = 14.sp,
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // Leaves a further 15dp of space after the text column, inside the row's 10dp end
                // padding.
                SpacerWidth(15.dp)
            }
        }
    }
}
