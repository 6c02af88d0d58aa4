/*
 * Draws one tappable group-member row: a 40dp avatar cropped to a square with 5dp rounded corners,
 * the member's name in bold, then a GroupNumberRank badge for the given rank. A tap anywhere on
 * the full-width row calls onClick, which does nothing by default.
 */
package com.android.chat.rainbow.ui.chat.groupaite

import androidx.compose.foundation.layout.Arrangement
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
import com.android.chat.rainbow.view.SpacerWidth

@Composable
fun GroupMemberAiteItem(head : String ,username : String , rank : Int ,onClick : ()->Unit ={}){
    Row (modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 10.dp)
        .clickableNoRipper {
            // The whole row is the click target, not just the avatar or name, because the click
            // modifier sits on the fillMaxWidth row.
            onClick.invoke()
        },horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
        AsyncImage(
            model = head,
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .clip(shape = RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop,
        )
        SpacerWidth(12.dp)
        // The name's color, size and weight are fixed here rather than taken from a theme.
        Text(username, style = TextStyle(color = Color(0XFF2F2F2F), fontSize = 14.sp, fontWeight = FontWeight.Bold))
        SpacerWidth(10.dp)
        GroupNumberRank(rank = rank)
        // Fills the width left after the fixed-size items, so the avatar, name and badge stay
        // packed at the start.
        Spacer(modifier = Modifier.weight(1f))
    }
}
