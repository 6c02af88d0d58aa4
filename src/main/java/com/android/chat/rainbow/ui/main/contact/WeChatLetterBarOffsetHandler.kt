/*
 * Maps a single pointer offset on the letter bar to a letter, scaling y by the bar height onto
 * indexLetters.
 */
package com.android.chat.rainbow.ui.main.contact

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class WeChatLetterBarOffsetHandler(
    private val scope: PointerInputScope,
    private val selectedLetter: MutableState<String>,
    private val targetLetter: MutableState<String>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val relativeY = offset.y / scope.size.height
        // toInt truncates toward zero, so a point slightly above the bar (y between zero and minus
        // one slot) still yields index 0.
        val index = (relativeY * indexLetters.size).toInt()
        if (index in indexLetters.indices) {
            selectLetter(selectedLetter, targetLetter, indexLetters[index])
        }
    }
}
