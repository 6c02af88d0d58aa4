/*
 * Forwards each custom price string from the top-up screen to the activity's view model.
 */
package com.android.chat.rainbow.ui.wallet.topup

internal class TopUpCustomPriceChanged(private val activity: TopUpActivity) :
    Function1<String, Unit> {
    override fun invoke(price: String) {
        activity.viewModel.changeCustomPrice(price)
    }
}
