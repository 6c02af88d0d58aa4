/*
 * Renders the password slot at a given position by passing that slot's string to
 * PayPasswordDialogPassword.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class PayPasswordDialogPasswordCell(
    private val passwordList: SnapshotStateList<String>
) {
    @Composable
    fun Content(position: Int) {
        PayPasswordDialogPassword(passwordList[position])
    }
}
