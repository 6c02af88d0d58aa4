/*
 * Click callback that stores the negation of the current see state through the view model.
 */
package com.android.chat.rainbow.ui.wallet

import androidx.compose.runtime.State

class SeeToggleClick(
    private val activity: WalletActivity,
    private val see: State<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.setSee(see.value.not())
    }
}
