/*
 * Shows a modal dialog asking the user to confirm deleting this account's saved login information,
 * and passes the cancel and confirm actions to the caller's callbacks.
 */
package com.android.chat.rainbow.ui.setting.switchuser

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import com.android.chat.rainbow.ui.chat.dialog.ImDialogContent

@Composable
fun SwitchAccountDeleteDialog(onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
    // The same dismiss callback handles back presses and outside taps here, and is also passed to
    // the content.
    Dialog(onDismissRequest = onDismissRequest) {
        ImDialogContent(
            onDismissRequest = onDismissRequest,
            onConfirm = onConfirm,
            content = "确定删除此账号登录信息？",
            leftText = "取消",
            rightText = "确定",
            false
        )
    }
}
