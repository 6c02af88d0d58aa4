/*
 * Confirm handler that only forwards the call to the supplied onConfirm callback.
 */
package com.android.chat.rainbow.ui.login

class LoginCheckDialogConfirm(
    private val onConfirm:Function0<Unit>
):Function0<Unit> {
    override fun invoke() {
        onConfirm.invoke()
    }
}
