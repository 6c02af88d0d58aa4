/*
 * Builds the rows of the pay-password form into a lazy list: a question row, an old-password row,
 * the new and confirmation password fields, and, for type 1, a recovery link. The builder is
 * itself a function from LazyListScope to Unit, so an instance can be handed straight to a lazy
 * list as its content. Each row reads its State values while composing, so edits pushed into
 * activity.viewModel come back through those States and recompose the fields.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.login.LoginInputPassword

     internal class PasswordFormBuilder(
        private val activity: ModifyPayPasswordActivity,
        private val question: State<String>,
        private val oldPassword: State<String>,
        private val isShowOldPassword: State<Boolean>,
        private val password: State<String>,
        private val isShowPayPassword: State<Boolean>,
        private val confirmPassword: State<String>,
        private val isShowSecondPassword: State<Boolean>
    ) : (LazyListScope) -> Unit {
        /**
         * Always adds four items in a fixed order, and a fifth follows only when activity.type is
         * 1, so the list has five rows in type 1 and four otherwise.
         */
        override fun invoke(scope: LazyListScope) {
             val lazyScope = scope
            lazyScope.item {
                with(QuestionItem(activity, question)) { Content() }
            }
            lazyScope.item {
                with(OldPasswordItem(activity, oldPassword, isShowOldPassword)) { Content() }
            }
            lazyScope.item {
                // The new-password field sends edits and visibility taps through
                // SetPasswordFunction and TogglePayPasswordAction rather than through direct
                // view-model references, and it shows a numeric keyboard.
                LoginInputPassword(
                    title = "",
                    hint = "请输入支付密码",
                    value = password.value,
                    icon_res = R.mipmap.ic_login_pass,
                    onChange = SetPasswordFunction(activity.viewModel),
                    isShowPassword = isShowPayPassword.value,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    onChangeShowPassword = TogglePayPasswordAction(activity, isShowPayPassword)
                )
            }
            lazyScope.item {
                // The confirmation field's toggle sends the negation of the current
                // isShowSecondPassword value, so each tap flips visibility, for example false
                // becomes true.
                LoginInputPassword(
                    title = "",
                    hint = "请再次输入支付密码",
                    value = confirmPassword.value,
                    icon_res = R.mipmap.ic_login_pass,
                    onChange = activity.viewModel::setConfirmPassword,
                    isShowPassword = isShowSecondPassword.value,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    onChangeShowPassword = { activity.viewModel.setShowSecondPayPassword(!isShowSecondPassword.value) }
                )
            }
            // Recovery link is only offered in type 1; it reopens the screen in type 2
            if (activity.type == 1) {
                lazyScope.item {
                    // Tapping launches the same activity with type 2, and the text is
                    // right-aligned across the full width with 10dp of end padding.
                    Text(
                        "使用密保答案找回",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 10.dp)
                            .clickableNoRipper { ModifyPayPasswordActivity.launch(activity, 2) },
                        style = TextStyle(color = Color(0xFF476DF3), fontSize = 14.sp),
                        textAlign = TextAlign.End
                    )
                }
            }
        }

    }
