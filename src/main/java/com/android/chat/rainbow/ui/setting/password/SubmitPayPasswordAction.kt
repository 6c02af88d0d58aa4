/*
 * Submits the pay-password form by calling activity.viewModel.setPayPassword when invoked.
 */
package com.android.chat.rainbow.ui.setting.password

    internal class SubmitPayPasswordAction(private val activity: ModifyPayPasswordActivity) : () -> Unit {
        override fun invoke() {
            activity.viewModel.setPayPassword()
        }
    }
