/*
 * A Compose FontFamily built from one bundled font resource, so screens can reuse it.
 */
package com.android.chat.rainbow.util

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.android.chat.rainbow.R

val harmonyBlackFontFamily = FontFamily(Font(R.font.harmonyos_sans_sc_black))
