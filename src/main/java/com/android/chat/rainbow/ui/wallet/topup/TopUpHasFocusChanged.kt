/*
 * Copies each reported focus value into the shared hasFocus state, so anything reading that state
 * sees the change.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.compose.runtime.MutableState

internal class TopUpHasFocusChanged(private val hasFocus: MutableState<Boolean>) :
    Function1<Boolean, Unit> {
    override fun invoke(focus: Boolean) {
        hasFocus.value = focus
    }
}
