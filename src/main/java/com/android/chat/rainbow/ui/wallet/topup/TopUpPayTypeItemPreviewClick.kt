package com.android.chat.rainbow.ui.wallet.topup

/**
 * Click handler whose invoke does nothing, taking no input.
 */
internal object TopUpPayTypeItemPreviewClick: () -> Unit {
    override fun invoke() {

    }

}
