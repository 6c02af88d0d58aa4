/*
 * Shows a composable that defaults to a padded, rounded, elevated card of three gradient text
 * lines; a caller's own content replaces the card entirely.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The whole default card lives in the parameter's default lambda, and the body only invokes
 * contentView, so passing any lambda means none of the card's padding, shape or elevation is
 * applied.
 */
@Composable
fun DefaultCardView(contentView: @Composable (() -> Unit) = {
    Card(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 5.dp),
        shape = RoundedCornerShape(4.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        // Padding of 16.dp inside the card keeps the text off its rounded edges, while the card's
        // own padding spaces it from the screen sides and from whatever sits above.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            GradientText(
                text = "hello word.1",
                gradient = Brush.horizontalGradient(
                    colors = listOf(
                        Color.Blue,
                        Color.Magenta
                    )
                ),
                fontSize = 24.sp
            )
            GradientText(
                text = "hello word.2",
                gradient = Brush.horizontalGradient(
                    colors = listOf(
                        Color.Blue,
                        Color.Magenta
                    )
                ), fontSize = 24.sp
            )

            GradientText(
                text = "hello word.3",
                gradient = Brush.horizontalGradient(
                    colors = listOf(
                        Color.Blue,
                        Color.Magenta
                    )
                ), fontSize = 24.sp
            )
        }
    }
}) = contentView()
