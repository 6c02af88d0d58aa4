/*
 * Draws a fixed, centred grey prompt asking for the number of red packets; it takes no parameters
 * and holds no state, so its text never changes.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * 填写红包个数
 * */
@Composable
fun SendGroupRedPacketCountLabel() {
    // Colour 0xFFB0B0B0 has alpha FF, so it is fully opaque grey; 16.sp follows the system font
    // scale.
    Text(
        text = "填写红包个数",
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = Color(0xFFB0B0B0),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        ),
    )
}
