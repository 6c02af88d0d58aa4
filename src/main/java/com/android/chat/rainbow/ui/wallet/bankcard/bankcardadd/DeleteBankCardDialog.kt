/*
 * Wraps the shared chat dialog content in a Compose Dialog that asks the user to confirm unbinding
 * a bank card, passing both callbacks through unchanged.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

import com.android.chat.rainbow.ui.chat.dialog.ImDialogContent

/**
 * 解绑银行卡
 */
@Composable
fun DeleteBankCardDialog(onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
    Dialog(onDismissRequest = onDismissRequest) {
        ImDialogContent(onDismissRequest, onConfirm, "确认将该银行卡解绑？", "取消", "确认", true)
    }
}
