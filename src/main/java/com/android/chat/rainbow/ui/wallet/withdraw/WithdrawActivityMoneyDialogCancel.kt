/*
 * Dismiss handler for the withdrawal-amount dialog; it only clears that dialog's visibility flag.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

internal class WithdrawActivityMoneyDialogCancel(
  private val activity: WithdrawActivity,
) : Function0<Unit> {
  override operator fun invoke() {
    activity.viewModel.setShowWidthdrawalMoneyDialog(false)
  }
}
