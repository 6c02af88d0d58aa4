/*
 * Handles the entered pay password: the password dialog is closed and the password stored. A
 * withdrawal request is then chosen by the selected withdraw type's payWay. Three pay ways call
 * their own view-model method. The bank-card way calls applyWithdraw with the amount from
 * valueDelegate, asking for a branch first when none is stored.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.compose.runtime.State

import com.hjq.toast.Toaster

internal class WithdrawActivityPayPasswordConfirm(
  private val activity: WithdrawActivity,
  private val valueDelegate: State<String>,
) : Function1<String, Unit> {
  override operator fun invoke(it: String) {
    activity.viewModel.setShowPayPasswordDialog(false)
    activity.viewModel.setPayPassword(it)
    // A null selection or null payWay falls to the else branch.
    when(activity.viewModel.selectWithdrawTypeBean.value?.payWay) {
      WithdrawTypePay.BankCardFourGreat ->{
        activity.viewModel.withdrawFourAliGreat()
      }
      WithdrawTypePay.FourAlipayI20 -> {
        activity.viewModel.withdrawFourI20()
      }
      WithdrawTypePay.BankCardFourI20BankCard -> {
        // Without a known branch, ask for it before applying the withdrawal
        if (activity.viewModel.bankData.value?.branchName.isNullOrEmpty()){
          val dialog =
            BankOfDepositDialog.newInstance(activity.viewModel.bankData.value?.bank ?: "")
          // Here the request is sent only from this listener, once the dialog reports a branch
          // name and city.
          dialog.setValueChangeListener { branchName, city ->
            activity.viewModel.applyWithdraw((activity.viewModel.bankData.value?.id?.toInt()?:0), valueDelegate.value, activity.viewModel.payPassword.value ?: "", 1, branchName, "25", city)
          }
          dialog.show(activity.supportFragmentManager, "BankOfDepositDialog")
        }else{
          // The stored branch name is reused and the city is left empty.
          activity.viewModel.applyWithdraw((activity.viewModel.bankData.value?.id?.toInt()?:0), valueDelegate.value, activity.viewModel.payPassword.value ?: "", 1, activity.viewModel.bankData.value?.branchName ?: "", "25", "")
        }
      }
      WithdrawTypePay.FourUSDTI20 -> {
        activity.viewModel.withdrawFourUSDT()
      }

      else ->{
        // Unknown pay ways show an error toast and send no request.
        Toaster.show("提现方式有误")
      }
    }
  }
}
