/*
 * Dismiss handler that only forwards the call to the supplied onDismissRequest callback.
 */
package com.android.chat.rainbow.ui.login

class LoginCheckDeviceDialogDismiss(
    private val onDismissRequest:Function0<Unit>
):Function0<Unit> {
    override fun invoke() {
        onDismissRequest.invoke()
    }
}
