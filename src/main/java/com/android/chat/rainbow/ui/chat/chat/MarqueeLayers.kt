/*
 * Three constants name a marquee's main text, secondary text and edge gradient.
 */
package com.android.chat.rainbow.ui.chat.chat

internal enum class MarqueeLayers {
    MainText,
    SecondaryText,
    EdgesGradient
}
