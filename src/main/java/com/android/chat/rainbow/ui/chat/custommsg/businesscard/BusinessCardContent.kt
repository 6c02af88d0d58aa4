/*
 * Draws a business card message as a fixed-width white card with avatar, name and label, and
 * passes taps to customBusinessCardRequest. A null card still draws, with an empty avatar and
 * name.
 */
package com.android.chat.rainbow.ui.chat.custommsg.businesscard

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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
import com.android.chat.rainbow.view.SpacerWidth

/**
 * 名片消息：头像、昵称，底部"个人名片"；点击查询该用户，已是好友则进入聊天，否则去添加好友
 */
@Composable
fun BusinessCardContent(data: CustomBusinessCardResult?, context: Context) {
    // customBusinessCardRequest returns an action, which is built and run on each tap with the
    // same data and context the card was drawn from.
    Column(
        modifier = Modifier
            .width(230.dp)
            .background(Color.White, RoundedCornerShape(10.dp))
            .clickableNoRipper { customBusinessCardRequest(data, context)() }
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 50dp corner radius on a 44dp square is more than half its side, so the avatar is
            // clipped to a circle; a missing head gives an empty model.
            AsyncImage(
                model = data?.head ?: "",
                contentDescription = "",
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop
            )
            SpacerWidth(10.dp)
            // A long name stays on one line and ends in an ellipsis inside the 230dp card.
            Text(
                text = data?.username ?: "",
                style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 16.sp, fontWeight = FontWeight.Bold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The divider is inset 12dp on both sides to line up with the row's padding.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = Color(0xFFF1F1F1))
        Text(
            text = "个人名片",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            style = TextStyle(color = Color(0xFF888888), fontSize = 12.sp)
        )
    }
}
