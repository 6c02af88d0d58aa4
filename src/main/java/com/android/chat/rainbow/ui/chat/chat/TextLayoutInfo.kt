/*
 * Holds a text width together with its container width, both as integers.
 */
package com.android.chat.rainbow.ui.chat.chat

internal data class TextLayoutInfo(
    val textWidth: Int,
    val containerWidth: Int,
)
