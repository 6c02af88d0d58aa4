package com.android.chat.rainbow.ui.wallet.topup

/**
 * Click handler whose invoke does nothing, taking no input.
 */
private object TopUpPayTypeItemPreviewClick: () -> Unit {
    override fun invoke() {

    }

}
