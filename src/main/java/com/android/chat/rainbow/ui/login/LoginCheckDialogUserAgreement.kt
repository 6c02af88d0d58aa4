/*
 * Click handler that only forwards the call to the supplied userAgreement callback.
 */
package com.android.chat.rainbow.ui.login

class LoginCheckDialogUserAgreement(
    val userAgreement:Function0<Unit>
):Function0<Unit> {
    override fun invoke() {
        userAgreement.invoke()
    }
}
