/*
 * On confirm, the account-input dialog is hidden and the chosen account info is stored on the view
 * model.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

internal class WithdrawActivityAlipayAccountConfirm(
  private val activity: WithdrawActivity,
) : Function1<AliPayInfoBean, Unit> {
  override operator fun invoke(info: AliPayInfoBean) {
    activity.viewModel.setShowShowInputAlipayAccountDialog(false)
    activity.viewModel.setAlipayAccount(info)
    // Runs after the account is stored, so the call reads the new account.
    activity.viewModel.walletWithdrawCalcprocemoney()
  }
}
