/*
 * Flips pay-password visibility in the view model by negating the currently observed State value.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.runtime.State

internal class TogglePayPasswordAction(
    private val activity: ModifyPayPasswordActivity,
    private val isShowPayPassword: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowPayPassword(!isShowPayPassword.value)
    }
}
