package com.android.chat.rainbow.ui.wallet.topup

/**
 * Click handler whose invoke does nothing, taking no input.
 */
private object LookGridTopUpMoneyClick : () -> Unit {
    override fun invoke() {

    }

}
