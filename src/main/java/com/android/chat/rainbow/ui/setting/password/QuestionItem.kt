/*
 * Shows the security question fetched by the view model as a read-only selector, in forget mode
 * only.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.login.LoginSeleQuestionView

internal class QuestionItem(
    private val activity: ModifyPayPasswordActivity,
    private val question: State<String>
) {
    @Composable
    fun LazyItemScope.Content() {
        // The security question is only shown when resetting a forgotten password
        if (activity.type == ModifyPayPasswordActivity.FORGET_TYPE) {
            // Passes an empty list and a no-op lambda, so nothing picked here reaches the view
            // model.
            LoginSeleQuestionView(
                "",
                question.value,
                arrayListOf(),
                R.mipmap.ic_login_pass,
                false,
                {}
            )
        }
    }
}
