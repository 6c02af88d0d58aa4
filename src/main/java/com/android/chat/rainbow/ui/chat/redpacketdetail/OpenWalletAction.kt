/*
 * A no-argument callable that launches the wallet screen from the held detail activity.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

import com.android.chat.rainbow.ui.wallet.WalletActivity

internal class OpenWalletAction(
    private val activity: RedPacketDetailActivity
) : () -> Unit {
    override fun invoke() {
        WalletActivity.launch(activity)
    }
}
