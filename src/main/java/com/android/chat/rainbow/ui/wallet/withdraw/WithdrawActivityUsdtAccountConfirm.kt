/*
 * Confirming the USDT account dialog hides it and saves the entered string as the USDT account,
 * then calls walletWithdrawCalcprocemoney.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

internal class WithdrawActivityUsdtAccountConfirm(
  private val activity: WithdrawActivity,
) : Function1<String, Unit> {
  override operator fun invoke(info: String) {
    activity.viewModel.setShowShowInputUSDTAccountDialog(false)
    activity.viewModel.setUSDTAccount(info)
    activity.viewModel.walletWithdrawCalcprocemoney()
  }
}
