/*
 * Per-letter callback: it ignores the pointer offset and passes its own fixed letter, with both
 * states, to selectLetter.
 */
package com.android.chat.rainbow.ui.main.contact

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class WeChatLetterBarLetterHandler(
    private val letter: String,
    private val selectedLetter: MutableState<String>,
    private val targetLetter: MutableState<String>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        selectLetter(selectedLetter, targetLetter, letter)
    }
}
