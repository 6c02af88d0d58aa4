package com.android.chat.rainbow.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Fixed horizontal gap, for spacing items in a Row.
 */
@Composable
fun SpacerWidth(value: Dp) {
    Spacer(Modifier.width(value))
}

/**
 * Fixed vertical gap, for spacing items in a Column.
 */
@Composable
fun SpacerHeight(value: Dp) {
    Spacer(Modifier.height(value))
}
