/*
 * Dismissing the USDT account dialog only clears its visibility flag and changes nothing else.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

internal class WithdrawActivityUsdtAccountDismiss(
  private val activity: WithdrawActivity,
) : Function0<Unit> {
  override operator fun invoke() {
    activity.viewModel.setShowShowInputUSDTAccountDialog(false)
  }
}
