/*
 * Renders the fixed default blessing for a red packet in grey, taking no input and holding no
 * state.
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
 * 恭喜发财，大吉大利
 * */
@Composable
fun SendPrivateRedPacketCongratsLabel() {
    // Same grey and weight as the other labels but 15.sp, one step smaller; centring only changes
    // layout when the text wraps onto several lines.
    Text(
        text = "恭喜发财，大吉大利",
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = Color(0xFFB0B0B0),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        ),
    )
}
