/*
 * Renders the first password field of the change screen, bound to the view model's oldPassword
 * state. In remember mode it takes the old pay password on a numeric keyboard; in any other mode
 * it takes the security answer on a text keyboard. Edits and the visibility toggle both write back
 * through the activity's view model, whose LiveData then returns here as State.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.KeyboardType
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.login.LoginInputPassword

internal class OldPasswordItem(
    private val activity: ModifyPayPasswordActivity,
    private val oldPassword: State<String>,
    private val isShowOldPassword: State<Boolean>
) {
    @Composable
    fun LazyItemScope.Content() {
        val iconId = R.mipmap.ic_login_pass
        // In forget mode this field takes the security answer instead of the old password
        val hint = if (activity.type == ModifyPayPasswordActivity.REMEMBER_TYPE) {
            "请输入旧支付密码"
        } else {
            "请输入密保答案"
        }
        LoginInputPassword(
            title = "",
            hint = hint,
            value = oldPassword.value,
            icon_res = iconId,
            onChange = (activity.viewModel::setOldPassword),
            isShowPassword = isShowOldPassword.value,
            keyboardOptions = KeyboardOptions(
                keyboardType = if (activity.type == ModifyPayPasswordActivity.REMEMBER_TYPE) {
                    KeyboardType.Number
                } else {
                    KeyboardType.Text
                }
            )
        ) {
            // Toggles by negating the currently observed value instead of keeping local state.
            activity.viewModel.setShowOldPassword(!isShowOldPassword.value)
        }
    }
}
