/*
 * Draws a full-width light gray horizontal bar of the given height.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun DefaultDivider(height: Dp, modifier: Modifier = Modifier.fillMaxWidth()) {
    val color = 0xFFF6F6F6
    // The background uses the same color as the line, so the whole height reads as one solid band
    // whatever the line's own thickness.
    HorizontalDivider(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(Color(color)),
        color = Color(color)
    )
}
