/*
 * Wraps a cancel callback in a function object that forwards each call.
 */
package com.android.chat.rainbow.ui.login

class PrivacyAgreementCancelAction(private val onCancel: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCancel()
    }
}
