/*
 * Confirming the amount dialog hides it and then shows the pay-password dialog.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

internal class WithdrawActivityMoneyDialogConfirm(
  private val activity: WithdrawActivity,
) : Function0<Unit> {
  override operator fun invoke() {
    activity.viewModel.setShowWidthdrawalMoneyDialog(false)
    activity.viewModel.setShowPayPasswordDialog(true)
  }
}
