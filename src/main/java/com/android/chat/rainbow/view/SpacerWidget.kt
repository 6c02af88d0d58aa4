/*
 * Composable spacers that keep a fixed horizontal or vertical gap. Each one can be called with a
 * Dp argument or as a Dp extension.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun SpacerWidth(width: Dp) {
    Spacer(Modifier.width(width))
}

@Composable
@JvmName("SpacerWidthOf")
fun Dp.SpacerWidth() = SpacerWidth(width = this)

@Composable
fun SpacerHeight(height: Dp) {
    Spacer(Modifier.height(height))
}

@Composable
@JvmName("SpacerHeightOf")
fun Dp.SpacerHeight() = SpacerHeight(height = this)
