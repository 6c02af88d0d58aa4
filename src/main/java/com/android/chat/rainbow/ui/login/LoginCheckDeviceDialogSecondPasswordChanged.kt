/*
 * Text-change handler that writes each new input string into the shared secondPassword state,
 * which the confirm handler later reads.
 */
package com.android.chat.rainbow.ui.login

import androidx.compose.runtime.MutableState

class LoginCheckDeviceDialogSecondPasswordChanged(
    val secondPassword:MutableState<String>
):Function1<String,Unit> {
    override fun invoke(it: String) {
        secondPassword.value = it
    }
}
