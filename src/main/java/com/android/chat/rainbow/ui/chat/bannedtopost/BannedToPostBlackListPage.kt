/*
 * Renders one row of a muted-member blacklist: a circular avatar loaded from the head URL, the
 * username, an optional rank badge, and a button at the right end that calls onClick. The
 * composable holds no state, so the caller supplies all data and decides what a click does.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberRank
import com.android.chat.rainbow.view.DefaultCardView
import com.android.chat.rainbow.view.SpacerWidth

/**
 * onClick defaults to a no-op, so a row built without it still shows the button, but tapping it
 * does nothing.
 */
@Composable
fun BannedToPostListItem(
    head: String,
    username: String,
    rank: Int,
    onClick: () -> Unit = {},
) {
    DefaultCardView {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 15.dp)
                ,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ContentScale.Crop fills the 44dp square before clipping, and the 50dp corner
                // radius is clamped to half the 44dp side, 22dp, which gives a full circle.
                AsyncImage(
                    model = head,
                    contentDescription = "",
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(50.dp)),
                    contentScale = ContentScale.Crop
                )

                SpacerWidth(16.dp)

                    Text(
                        text = username,
                        style = TextStyle(
                            color = Color(0xFF2F2F2F),
                            fontSize = 16.sp
                        )
                    )
                    SpacerWidth(10.dp)
                    // A rank of -1 means the member has no rank badge
                    if (rank != -1) {
                        GroupNumberRank(rank)
                    }

                // The weighted spacer takes all width left in the Row and pushes the button to the
                // right edge; without it the button would sit right after the name or badge.
                Spacer(modifier = Modifier.weight(1f))
                // Background and clickableNoRipper both come before padding, so the blue fill
                // covers the 7dp by 3dp padding and taps on that padding also count as clicks.
                Box(
                    modifier = Modifier
                        .background(Color(0xFF476DF3), RoundedCornerShape(5.dp))
                        .clickableNoRipper {
                            onClick()
                        }
                        .padding(horizontal = 7.dp, vertical = 3.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "移除",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
                // Keeps the button 10dp in from the row's own right padding.
                SpacerWidth(10.dp)
            }
        }

    }
}
