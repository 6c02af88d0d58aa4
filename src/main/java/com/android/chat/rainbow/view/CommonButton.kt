/*
 * Draws a pill-shaped button: a Box clipped to a RoundedCornerShape of half its height, filled
 * with color or a fixed grey, holding centred 16 sp medium text. Clicks pass through
 * ClickThrottle, so taps closer together than its interval run onClick only once.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.ext.clickableNoRipper

/**
 * The app's wide rounded action button. While state is false it is greyed out and ignores clicks.
 */
@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    text: String,
    state: Boolean = true,
    height: Dp = 48.dp,
    color: Color = Color(0xFF476DF3),
    textColor: Color = Color.White,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(height / 2))
            .background(if (state) color else Color(0xFFC4CDE8))
            .clickableNoRipper(enabled = state) { ClickThrottle.click(onClick) },
        contentAlignment = Alignment.Center
    ) {
        Text(text, style = TextStyle(color = textColor, fontSize = 16.sp, fontWeight = FontWeight.Medium))
    }
}
