/*
 * Collects a cardholder's name, ID number, card number, bank choice and phone number for adding a
 * bank card, keeping every value in AddBankCardViewModel and rendering it with Compose. Text
 * fields read LiveData through observeAsState and write back through the view model's setters. The
 * screen subscribes to EventBus from onCreate until onDestroy: one event fills in the chosen bank,
 * another closes the screen. When the view model's showPayPasswordDialog flag turns true, a
 * password dialog appears, and confirming it passes the entered password to requestAddBankCard.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventAddBankCardSuccessBean
import com.android.chat.rainbow.eventbean.EventSelectSportBankCardBean
import com.android.chat.rainbow.ui.setting.password.PayPasswordDialog
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AddBankCardActivity : AppCompatActivity() {

    /**
     * Obtained through viewModels(), so the same instance outlives configuration changes and keeps
     * what the user has typed.
     */
    private val viewModel: AddBankCardViewModel by viewModels()

    companion object {
        // Builds a plain Intent with no extras, so every field starts from whatever the view model
        // holds.
        fun launch(context: Context) {
            context.startActivity(Intent(context, AddBankCardActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus stops holding this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: EventSelectSportBankCardBean) {
        // Stores the event's data in the view model; the bank selection row further down shows its
        // name through bankSportListData.
        viewModel.setBankSportListData(event.data)
    }

    @Subscribe
    fun onEvent(event: EventAddBankCardSuccessBean) {
        // A successful add closes the form.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before setContent, so an event posted during setup still reaches this
        // activity.
        EventBus.getDefault().register(this)
        // Lets content draw behind the system bars, which is why the layout adds statusBarsPadding
        // and navigationBarsPadding itself.
        WindowCompat.setDecorFitsSystemWindows(window,false)
        setContent {
            // The empty initial values give the text fields a non-null string before the LiveData
            // emits; bankSportListData has no initial value, so it stays null until a bank is
            // chosen.
            val cardNum = viewModel.cardNum.observeAsState("")
            val phoneNum = viewModel.phoneNum.observeAsState("")
            val bankSportListDataState = viewModel.bankSportListData.observeAsState()
            val realName = viewModel.realName.observeAsState("")
            val idCard = viewModel.idCard.observeAsState("")
            val showPayPasswordDialogState = viewModel.showPayPasswordDialog.observeAsState(false)
            if(showPayPasswordDialogState.value){
                // The confirm callback clears the flag before sending the request, so the dialog
                // leaves composition whatever the request does; the dismiss callback only clears
                // the flag.
                PayPasswordDialog("",false,null,{pwd->
                    viewModel.setShowPayPasswordDialog(false)
                    viewModel.requestAddBankCard(pwd)
                },{
                    viewModel.setShowPayPasswordDialog(false)
                })
            }
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                // A transparent bar with dark icons lets the white Surface show behind the status
                // bar.
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = true,
                )
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    color = Color.White
                ) {
                    Column(modifier = Modifier
                        .fillMaxSize()
                        .statusBarsPadding()
                    ) {
                        TitleBar(title = "添加银行卡", leftClick = {
                            finish()
                        })
                        SpacerHeight(height = 20.dp)
                        AddBankCardPageInputItem("姓名", realName.value, "", viewModel::setRealName, keyboardType = KeyboardType.Text)
                        AddBankCardPageInputItem("身份证号", idCard.value, "", viewModel::setIDCard, keyboardType = KeyboardType.Text)
                        AddBankCardPageInputItem(
                            "卡号",
                            cardNum.value,
                            "持卡人银行卡号",
                            viewModel::setCardNum,
                            keyboardType = KeyboardType.Number
                        )
                        AddBankCardPageSelectItem(
                            bankSportListDataState.value?.name ?: "", {
                                SelectBankCardListActivity.launch(this@AddBankCardActivity)
                            }
                        )
                        AddBankCardPageInputItem(
                            "手机号",
                            phoneNum.value,
                            "请输入银行卡预留手机号",
                            viewModel::setPhoneNum,
                            keyboardType = KeyboardType.Number
                        )
                        // The weighted spacer takes up the leftover height, pushing the button to
                        // the bottom of the screen.
                        Spacer(modifier = Modifier.weight(1f))
                        CommonButton(
                            text = "下一步",
                            modifier = Modifier
                                .padding(start = 20.dp, end = 20.dp, bottom = 30.dp)
                                .fillMaxWidth(),
                            color = Color(0xFF476DF3),
                            onClick = {
                                viewModel.addBankCard(this@AddBankCardActivity)
                            }
                        )
                    }
                }
            }
        }
    }
}
