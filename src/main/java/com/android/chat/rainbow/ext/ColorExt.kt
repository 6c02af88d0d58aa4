/*
 * Two fixed colours for VIP text, callable on any receiver.
 */
package com.android.chat.rainbow.ext

import androidx.compose.ui.graphics.Color

fun Any.getVipTextColorList() = listOf(
    Color(0Xffff0000),
    Color(0Xffffab31),
)
