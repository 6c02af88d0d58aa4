/*
 * Click callback that asks the wallet view model to run contactInto.
 */
package com.android.chat.rainbow.ui.wallet

class ContactIntoClick(private val activity: WalletActivity) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.contactInto()
    }
}
