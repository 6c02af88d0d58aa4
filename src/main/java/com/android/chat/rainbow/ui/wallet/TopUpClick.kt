/*
 * Click callback that launches TopUpActivity using the wallet activity as its context.
 */
package com.android.chat.rainbow.ui.wallet

import com.android.chat.rainbow.ui.wallet.topup.TopUpActivity

class TopUpClick(private val activity: WalletActivity) : Function0<Unit> {
    override fun invoke() {
        TopUpActivity.launch(activity)
    }
}
