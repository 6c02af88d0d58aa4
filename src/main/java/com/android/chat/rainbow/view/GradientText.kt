/*
 * Renders text painted with a brush by wrapping the whole string in one styled span and handing it
 * to BasicText.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit

/**
 * The default black-to-black gradient draws plain black text; maxLines of Int.MAX_VALUE sets no
 * line limit.
 */
@Composable
fun GradientText(
    text: String,
    gradient: Brush = Brush.horizontalGradient(
        colors = listOf(Color.Black, Color.Black)
    ),
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Start,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Brush and font settings go in a SpanStyle because the TextStyle below carries only alignment
    // and line height, and one span over the full text makes the gradient color the glyphs
    // themselves.
    val annotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                brush = gradient,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                letterSpacing = letterSpacing,
                textDecoration = textDecoration,
            )
        ) {
            append(text)
        }
    }

    // Overflow, softWrap and maxLines pass straight through; with the default Clip, text beyond
    // the allowed lines or width is cut off without an ellipsis.
    BasicText(
        modifier = modifier,
        text = annotatedString,
        style = TextStyle(textAlign = textAlign, lineHeight = lineHeight),
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
    )
}
