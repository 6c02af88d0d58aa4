/*
 * Runs the withdrawal screen. On creation it registers with EventBus, starts loading the wallet
 * and the supported withdrawal channels, then renders a Compose UI. Each dialog appears only while
 * its LiveData flag in the view model is true, so the steps advance by flipping those flags: pick
 * a channel, enter an account, confirm the amount, then enter the pay password. A
 * withdrawal-success event closes the screen, and the bus registration is dropped in onDestroy.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.eventbean.EventWithdrawSuccessBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.setting.password.PayPasswordDialog
import com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd.AddBankCardActivity
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WithdrawActivity : AppCompatActivity() {

    /**
     * The view model is created lazily, on first access in onCreate, through producer objects that
     * each take this activity as their source.
     */
    internal val viewModel: WithdrawViewModel by ViewModelLazy(
        WithdrawViewModel::class,
        WithdrawActivityViewModelStoreProducer(this),
        WithdrawActivityViewModelFactoryProducer(this),
        WithdrawActivityCreationExtrasProducer(null, this)
    )

    /**
     * Any EventWithdrawSuccessBean posted on the default bus finishes the screen. It arrives only
     * between the register call in onCreate and the unregister call in onDestroy.
     */
    @Subscribe
    fun onEvent(event:EventWithdrawSuccessBean){
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate, so the default bus no longer holds this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    companion object{
        /**
         * The screen is started with no extras, so every value it shows comes from the view
         * model's own loads.
         */
        fun launch(context:Context){
            val intent = Intent(context,WithdrawActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the Compose layout must handle the insets
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        EventBus.getDefault().register(this)
        // Both loads start before setContent. The first frame therefore shows the fallback values
        // given to observeAsState below: empty strings, an empty list and false flags, until the
        // LiveData emit.
        viewModel.getWallet()
        viewModel.withdrawSport()
        setContent {
            val money = viewModel.money.observeAsState("")
            val value = viewModel.value.observeAsState("")
            val selectWithdrawType = viewModel.selectWithdrawTypeBean.observeAsState()
            val withdrawSupportList = viewModel.withdrawSupportList.observeAsState(ArrayList())
            val showWithdrawWayDialog = viewModel.showWithdrawWayDialog.observeAsState(false)
            // Dismissing only hides the channel list. Confirming stores the picked channel first,
            // then hides the list.
            if(showWithdrawWayDialog.value){
                WithdrawWayDialog(withdrawSupportList.value,{
                    viewModel.setShowWithdrawWayDialog(false)
                }, onConfirm = {
                    viewModel.setSelectWithdrawTypeBean(it)
                    viewModel.setShowWithdrawWayDialog(false)
                })
            }
            val showInputAlipayAccountDialog = viewModel.showInputAlipayAccountDialog.observeAsState(false)
            if(showInputAlipayAccountDialog.value) {
                // The account is kept, then the fee is calculated for it (amount dialog next).
                InputAlipayCountDialog(
                    {
                        viewModel.setShowShowInputAlipayAccountDialog(false)
                    }, WithdrawActivityAlipayAccountConfirm(this)
                )
            }
            val showInputUSDTAccountDialog = viewModel.showInputUSDTAccountDialog.observeAsState(false)
            if(showInputUSDTAccountDialog.value){
                // Both USDT callbacks are built from this activity, in the same way as the Alipay
                // confirm action.
                InputUSDTCountDialog(WithdrawActivityUsdtAccountDismiss(this), WithdrawActivityUsdtAccountConfirm(this))
            }
            val showWidthdrawalMoneyDialog = viewModel.showWidthdrawalMoneyDialog.observeAsState(false)
            if(showWidthdrawalMoneyDialog.value) {
                // The dialog must only be shown after getWidthdrawalMoneyBean holds a value; the
                // !! throws if it is still null.
                // Confirming the amount asks for the pay password.
                WidthdrawalMoneyDialog(
                    viewModel.getWidthdrawalMoneyBean.value!!,
                    WithdrawActivityMoneyDialogCancel(this),
                    WithdrawActivityMoneyDialogConfirm(this)
                )
            }
            val showPayPasswordDialog = viewModel.showPayPasswordDialog.observeAsState(false)
            // value.value is the amount the user entered, read from the state observed above, and
            // it is handed to the password dialog.
            if(showPayPasswordDialog.value){
                // The pay password sends the request of the chosen channel (the bank path first
                // asks for the branch's city when the card has no branch).
                PayPasswordDialog(value.value, confirm = WithdrawActivityPayPasswordConfirm(this, value), onDismiss = {
                    viewModel.setShowPayPasswordDialog(false)
                })
            }
            val showBankCardFourGreat = viewModel.showBankCardFourGreat.observeAsState(false)
            val bankList = viewModel.list.observeAsState(ArrayList())
            // Picking a card closes the dialog, swaps in that card's data and then recalculates
            // the fee for it. Both steps run in that order, so the fee is computed against the new
            // card.
            if(showBankCardFourGreat.value) {
                WithdrawBankCardDialog(bankList.value, {
                    viewModel.setShowBankCardFourGreat(false)
                }, {
                    viewModel.setShowBankCardFourGreat(false)
                    viewModel.changeBankData(it)
                    viewModel.walletWithdrawCalcprocemoney()
                }, {
                    viewModel.setShowBankCardFourGreat(false)
                    // This dialog's third action adds a card.
                    getUserInfo()
                    AddBankCardActivity.launch(this)
                })
            }
            MaterialTheme {
                WithdrawActivityContent(withdrawWayClickAction = {
                    if(withdrawSupportList.value?.isNotEmpty() == true){
                        viewModel.setShowWithdrawWayDialog(true)
                    }else{
                        Toaster.show("暂无提现方式")
                    }
                },money,value,allWithdrawAction = {
                    viewModel.allWithdraw()
                },finishFunc = {
                    finish()
                },selectWithdrawTypeBean = selectWithdrawType, changeValueFunction = viewModel::changeValue) {
                    // The final trailing lambda is the submit action. It gives this activity to
                    // withdraw, which starts the dialog chain.
                    viewModel.withdraw(this)
                }
            }
        }
    }
}
