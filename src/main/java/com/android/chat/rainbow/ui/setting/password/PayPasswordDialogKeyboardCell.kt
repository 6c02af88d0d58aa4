/*
 * Renders one keypad key by position, wiring it to input and backspace handlers that edit the
 * shared password list.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class PayPasswordDialogKeyboardCell(
    private val keyboardList: SnapshotStateList<String>,
    private val passwordList: SnapshotStateList<String>,
    private val confirm: (String) -> Unit
) {
    @Composable
    fun Content(position: Int) {
        val keyboard = keyboardList[position]
        // remember keeps the same handler instances across recompositions and recreates them only
        // when the list or callback changes.
        val keyInput = remember(passwordList, confirm) { PayPasswordDialogKeyInput(passwordList, confirm) }
        val backspace = remember(passwordList) { PayPasswordDialogBackspace(passwordList) }
        PayPasswordDialogKeyboardItem(keyboard, keyInput, backspace)
    }
}
