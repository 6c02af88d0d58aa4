/*
 * Click callback that closes the wallet activity by calling finish on it.
 */
package com.android.chat.rainbow.ui.wallet

class FinishClick(private val activity: WalletActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
