/*
 * Pointer-move callback for the letter bar: it maps the pointer's y position, as a fraction of the
 * bar's height, onto indexLetters and hands the matching letter to selectLetter with both states.
 */
package com.android.chat.rainbow.ui.main.contact

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class WeChatLetterBarChangeHandler(
    private val scope: PointerInputScope,
    private val selectedLetter: MutableState<String>,
    private val targetLetter: MutableState<String>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, delta: Float) {
        val relativeY = change.position.y / scope.size.height
        // With 26 letters and a 520 px bar, y = 130 gives 0.25 × 26 = 6.5, which truncates to 6.
        // Past the bottom, the index reaches size and is dropped.
        val index = (relativeY * indexLetters.size).toInt()
        if (index in indexLetters.indices) {
            selectLetter(selectedLetter, targetLetter, indexLetters[index])
        }
    }
}
