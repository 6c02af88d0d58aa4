/*
 * Confirm handler for the device-check dialog that passes the entered second password to the
 * confirm callback.
 */
package com.android.chat.rainbow.ui.login

import androidx.compose.runtime.MutableState
import com.hjq.toast.Toaster

class LoginCheckDeviceDialogConfirm(
    private val confirm:Function1<String,Unit>,
    private val secondPassword:MutableState<String>
):Function0<Unit> {
    override fun invoke() {
        // An empty answer shows a toast and skips confirm, so the callback never receives an empty
        // string.
        if (secondPassword.value.isEmpty()) {
            Toaster.show("请输入密保答案")
        } else {
            confirm.invoke(secondPassword.value)
        }
    }
}
