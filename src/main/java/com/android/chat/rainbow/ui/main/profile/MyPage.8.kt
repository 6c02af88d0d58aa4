package com.android.chat.rainbow.ui.main.profile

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

//名片
@Composable
fun Card() {
    Column(
        modifier = Modifier.background(Color(0xFFF5EFFF)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SpacerHeight(13.dp)
        // Centring vertically lines the 38dp avatar up with the middle of the two text lines.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SpacerWidth(10.dp)
            //定义一个头像的URL链接地址
            val url: String = ""
            // Clipping radius 50dp exceeds half of the 38dp size, so the avatar is drawn as a full
            // circle; Crop fills the square first so the circle has no empty edges.
            AsyncImage(
                model = url,
                contentDescription = "",
                modifier = Modifier.size(38.dp).clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop,
            )
            SpacerWidth(10.dp)
            // The name and ID lines begin at 58dp (10 + 38 + 10) and are kept 6dp apart.
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                //定义用户昵称
                val nname: String = "名字"
                Text(
                    text = nname,
                    style = TextStyle(
                        fontSize = 14.sp,
                        color = Color(0xFF000001),
                    )
                )
                //定义用户ID
                val uid: String = ("ID:" + "123456")
                Text(
                    text = uid,
                    style = TextStyle(
                        fontSize = 12.sp,
                        color = Color(0xFFA3A3A3),
                    )
                )
            }
        }
        SpacerHeight(8.dp)
        // The strip spans the full card width with only 4dp vertical padding, so its height
        // follows the text.
        Box(
            modifier = Modifier.fillMaxWidth().background(Color(0xFF7F47E5)).padding(horizontal = 0.dp, vertical = 4.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                SpacerWidth(10.dp)
                // The label starts 18dp from the left edge (10dp spacer plus 8dp padding), 8dp
                // further in than the avatar.
                Text(
                    text = "个人名片",
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        fontSize = 12.sp,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                    )
                )
            }
        }
    }
}
