/*
 * Toggle handler that flips the shared isShowPassword state between true and false on each call.
 */
package com.android.chat.rainbow.ui.login

import androidx.compose.runtime.MutableState

class LoginCheckDeviceDialogTogglePassword(
    private val isShowPassword:MutableState<Boolean>
):Function0<Unit> {
    override fun invoke() {
        isShowPassword.value = !isShowPassword.value
    }
}
