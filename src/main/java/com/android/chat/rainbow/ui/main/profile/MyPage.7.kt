package com.android.chat.rainbow.ui.main.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

// One tappable service row with an icon, a title, an arrow and an optional divider line.
@Composable
fun ProfileMyServiceItem(modifier: Modifier,
                         icon:Int,
                         title:String,
                         showLine:Boolean=true,
                         click: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This gap sits above every row, so stacked items are 12dp apart.
        SpacerHeight(12.dp)
        // The caller's modifier goes on this Row only, so the top gap and the divider stay outside
        // it. Background and click come before padding, so the white shape and tap area cover the
        // full 60dp. The 12dp vertical padding on each side leaves 36dp inside, enough for the
        // 34dp icon.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(color = Color.White, shape = RoundedCornerShape(15.dp))
                .clickableNoRipper {
                    click()
                }
                .padding(horizontal = 0.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SpacerWidth(18.dp)
            Image(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier.size(34.dp),
                contentScale = ContentScale.FillBounds
            )
            SpacerWidth(12.dp)
            // Weight 1 gives the title all leftover width, keeping the arrow pinned to the right
            // end.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = Color(0xFF1A1A1A),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                )
            )
            Image(
                painter = painterResource(R.mipmap.ic_arrow_right_black),
                contentDescription = "",
                modifier = Modifier
                    .width(8.dp)
                    .height(13.dp),
                contentScale = ContentScale.FillBounds
            )
            SpacerWidth(16.dp)
        }
        if(showLine){
            // The divider is drawn below the rounded background, not inside it, and spans the full
            // column width.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(Color(0xFFF3F4F6)))
        }
    }
}
