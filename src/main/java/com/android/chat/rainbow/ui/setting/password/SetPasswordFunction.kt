/*
 * Forwards each typed new pay password string to the view model's setPassword.
 */
package com.android.chat.rainbow.ui.setting.password

internal class SetPasswordFunction(
    private val viewModel: ModifyPayPasswordViewModel
) : Function1<String, Unit> {
    override fun invoke(pwd: String) {
        viewModel.setPassword(pwd)
    }
}
