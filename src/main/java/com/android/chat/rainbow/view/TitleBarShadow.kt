/*
 * Draws a full-width strip, 8dp tall by default, as a shadow below a title bar. The strip fades
 * from light grey at the top to near white at the bottom.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun TitleBarShadow(height: Dp = 8.dp) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFF1F1F2),
                        Color(0xFFFEFEFF),
                    )
                )
            )
    )
}
