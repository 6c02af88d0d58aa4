/*
 * Shows a fixed grey zero amount in yuan; since nothing is passed in, it never reflects an entered
 * amount.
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
 * ￥0.00
 * */
@Composable
fun SendPrivateRedPacketAmountLabel() {
    // Same style as the count label; the full-width ￥ sign is part of the literal, so changing
    // currency or format means editing this string.
    Text(
        text = "￥0.00",
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = Color(0xFFB0B0B0),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        ),
    )
}
