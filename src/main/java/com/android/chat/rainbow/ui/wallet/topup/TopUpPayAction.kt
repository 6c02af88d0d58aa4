/*
 * Click callback that asks the activity's view model to run topUp, passing the activity itself.
 */
package com.android.chat.rainbow.ui.wallet.topup

internal class TopUpPayAction(private val activity: TopUpActivity) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.topUp(activity)
    }

}
