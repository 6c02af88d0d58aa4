/*
 * Clears the most recently filled password slot each time the backspace action is invoked.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class PayPasswordDialogBackspace(
    private val passwordList: SnapshotStateList<String>
) : Function0<Unit> {
    override fun invoke() {
        // An empty first slot means nothing has been entered yet.
        if (passwordList[0].isEmpty()) return
        val index = passwordList.indexOfLast { it.isNotEmpty() }
        if (index != -1) {
            passwordList[index] = ""
        }
    }
}
