/*
 * Wraps the activity's TopUpBack call as a no-argument click callback.
 */
package com.android.chat.rainbow.ui.wallet.topup

internal class TopUpBackAction(private val activity: TopUpActivity) : Function0<Unit> {
    override fun invoke() {
        activity.TopUpBack()
    }
}
