/*
 * Invoked as a click callback, it launches BillActivity from the given wallet activity.
 */
package com.android.chat.rainbow.ui.wallet

import com.android.chat.rainbow.ui.wallet.bill.BillActivity

class BillClick(private val activity: WalletActivity) : Function0<Unit> {
    override fun invoke() {
        BillActivity.launch(activity)
    }
}
