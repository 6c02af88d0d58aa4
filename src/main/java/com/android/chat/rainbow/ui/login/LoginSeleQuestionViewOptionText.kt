/*
 * A composable lambda that shows one fixed option string as a Material 3 Text.
 */
package com.android.chat.rainbow.ui.login

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class LoginSeleQuestionViewOptionText(private val text: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = text)
    }
}
