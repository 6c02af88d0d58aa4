package com.android.chat.rainbow.ui.login

/**
 * Wraps a confirm callback in a function object that forwards each call.
 */
class PrivacyAgreementConfirmAction(private val onConfirm: () -> Unit) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }
}
