/*
 * A click handler for one dropdown option that reports the option's text to onChange, then updates
 * the shared Compose state it was given.
 */
package com.android.chat.rainbow.ui.login

import androidx.compose.runtime.MutableState

class LoginSeleQuestionViewOptionClick(
    private val onChange: (String) -> Unit,
    private val text: String,
    private val selectedOption: MutableState<String>,
    private val isExposedDropdownOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // onChange runs before the state writes, so it still sees the previous selectedOption
        // value.
        onChange.let { it(text) }
        // Remember the chosen option and close the dropdown
        selectedOption.value = text
        isExposedDropdownOpen.value = false
    }
}
