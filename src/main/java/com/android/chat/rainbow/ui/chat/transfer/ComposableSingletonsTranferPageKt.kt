/*
 * Provides the grey placeholder texts for the transfer page's inputs: "0.00" at 52 sp, light
 * weight and start-aligned, for the amount, and a centred 16 sp hint for the message.
 */
package com.android.chat.rainbow.ui.chat.transfer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * The composable lambdas are held as single instances in an object, so each placeholder lambda is
 * created once and can be passed to any placeholder slot.
 */
internal object ComposableSingletonsTranferPageKt {

    // 金额输入框的占位文字
    val amountPlaceholder: @Composable () -> Unit = {
        Text(
            text = "0.00",
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = Color(0xFFB0B0B0),
                fontSize = 52.sp,
                fontWeight = FontWeight.Light
            )
        )
    }

    // 留言输入框的占位文字
    val messagePlaceholder: @Composable () -> Unit = {
        Text(
            text = "给朋友留言...",
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFFB0B0B0),
                fontSize = 16.sp
            )
        )
    }
}
