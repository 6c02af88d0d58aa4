/*
 * Click handler that only forwards the call to the supplied privacyAgreement callback.
 */
package com.android.chat.rainbow.ui.login

class LoginCheckDialogPrivacyAgreement(
    val privacyAgreement:Function0<Unit>
):Function0<Unit> {
    override fun invoke() {
        privacyAgreement.invoke()
    }
}
