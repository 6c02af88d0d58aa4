/*
 * Stores each key press in the first empty slot of the shared password list; filling slot 5 joins
 * all slots and sends the string to confirm.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 密码输入板输入
 */
internal class PayPasswordDialogKeyInput(
    private val passwordList: SnapshotStateList<String>,
    private val confirm: (String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // 密码未到6位数时才可输入
        var input = it
        // A filled sixth slot means the list is full, so further keys are ignored.
        if (passwordList[5].isNotEmpty()) return
        val index = passwordList.indexOfFirst { it.isEmpty() }
        if (index != -1) {
            passwordList[index] = input
            if (index == 5) {
                confirm(passwordList.joinToString(separator = "", transform = PayPasswordDialogKeyToText))
            }
        }
    }
}
