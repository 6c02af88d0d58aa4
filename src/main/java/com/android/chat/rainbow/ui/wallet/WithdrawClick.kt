/*
 * Click callback that launches WithdrawActivity using the wallet activity as its context.
 */
package com.android.chat.rainbow.ui.wallet

import com.android.chat.rainbow.ui.wallet.withdraw.WithdrawActivity

class WithdrawClick(private val activity: WalletActivity) : Function0<Unit> {
    override fun invoke() {
        WithdrawActivity.launch(activity)
    }
}
