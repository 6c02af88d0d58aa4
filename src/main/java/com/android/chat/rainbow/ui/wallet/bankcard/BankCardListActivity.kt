/*
 * Shows the user's bank cards in a Compose list, lets them add a card and, in display mode, delete
 * one behind a pay-password check. The launch intent sets a mode, and the view model is asked for
 * the card list in onCreate and again whenever an add-card success event arrives over EventBus.
 * Compose observes three LiveData values from the view model: the list, plus two flags that raise
 * the delete-confirmation dialog and then the pay-password dialog in turn. EventBus registration
 * in onCreate is paired with unregistration in onDestroy.
 */
package com.android.chat.rainbow.ui.wallet.bankcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventAddBankCardSuccessBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.setting.password.PayPasswordDialog
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd.AddBankCardActivity
import com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd.DeleteBankCardDialog
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BankCardListActivity : AppCompatActivity() {

    private val viewModel: BankCardListViewModel by viewModels()

    /**
     * Starts as DISPLAY_TYPE and is replaced in onCreate from the intent extra; it decides whether
     * long-press opens the delete flow and whether the pay button is shown.
     */
    private var type = DISPLAY_TYPE

    /**
     * Only delivered while registered, between onCreate and onDestroy; reloading the list makes a
     * card added in AddBankCardActivity show up on return.
     */
    @Subscribe
    fun onEvent(event: EventAddBankCardSuccessBean) {
        viewModel.getBankCardList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it the bus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val PAY_TYPE = 1  //支付
        const val SELECT_TYPE = 2  //选择
        const val DISPLAY_TYPE = 3   //展示

        /**
         * The extra is stored under the same "type" key read in onCreate; a value other than the
         * three constants is kept as is, and then neither long-press delete nor the pay button is
         * active.
         */
        fun launch(context: Context,type:Int){
            val intent = Intent(context, BankCardListActivity::class.java)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A missing intent or missing extra falls back to DISPLAY_TYPE.
        type = intent?.getIntExtra("type", DISPLAY_TYPE) ?: DISPLAY_TYPE
        viewModel.getBankCardList()
        // Lets content draw behind the system bars; statusBarsPadding and navigationBarsPadding
        // below put the insets back where needed.
        WindowCompat.setDecorFitsSystemWindows(window,false)
        setContent {

            // Starts as an empty list until the LiveData first emits, so the empty-state hint can
            // briefly show.
            val list by viewModel.list.observeAsState(arrayListOf())

            val showDeleteBankCardDialog by viewModel.showDeleteBankCardDialog.observeAsState(false)

            if ( showDeleteBankCardDialog ) {
                // The first callback only hides the dialog; the second hides it and then either
                // sends the user to set a pay password or opens the password dialog.
                DeleteBankCardDialog({
                    viewModel.setShowDeleteBankCardDialog(false)
                },{
                    viewModel.setShowDeleteBankCardDialog(false)
                    val userInfo = getUserInfo(this)
                    // The check against true treats both false and null hasPayPassword as no
                    // password, as it does a missing user.
                    if ( userInfo == null || userInfo.hasPayPassword != true ){
                        SetPayPasswordActivity.launch(this)
                    }else{
                        viewModel.setShowPayPasswordDialog(true)
                    }
                })
            }

            val showPayPasswordDialog by viewModel.showPayPasswordDialog.observeAsState(false)

            if ( showPayPasswordDialog ){
                // The first callback hides the dialog and passes its argument to deleteBankCard;
                // the second only hides it.
                PayPasswordDialog("",false,null,{
                    viewModel.setShowPayPasswordDialog(false)
                    viewModel.deleteBankCard(it)
                },{
                    viewModel.setShowPayPasswordDialog(false)
                })
            }

            MaterialTheme {

                val systemUiController = rememberSystemUiController()

                // A transparent status bar with dark icons lets the white title area below show
                // through under the bar.
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = true
                )

                Surface(
                    Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    color = Color(0xFFF9FAFC)) {

                    Column(Modifier.fillMaxSize()){
                        Column(Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .statusBarsPadding()) {
                            TitleBar(title = "银行卡", leftClick = {
                                finish()
                            })
                        }
                        // weight(1f) makes the list fill the height between the title bar and the
                        // optional pay button.
                        LazyColumn(modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 10.dp,vertical = 10.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)){
                            items(list.size) { index->
                                val data = list[index]
                                // Keying pointerInput on data restarts gesture detection when the
                                // card at this index changes, so a long-press acts on the card now
                                // shown.
                                val modifier = Modifier.pointerInput(data){
                                    detectTapGestures(
                                        onLongPress = {
                                            if (type == DISPLAY_TYPE)  {
                                                // The pressed card is recorded in the view model
                                                // before the dialog opens, so the later delete step
                                                // has a card to act on.
                                                viewModel.setBankData(data)
                                                viewModel.setShowDeleteBankCardDialog(true)
                                            }
                                        },
                                        onTap = {}
                                    )
                                }
                                // Null card fields become empty strings before reaching the item.
                                BanCardListPageItem(modifier = modifier, data.logo ?: "",data.bank ?: "",data.number ?: "",data.bgImg ?: "", false, false)
                            }
                            item {
                                // This add entry always comes after the cards; the new card
                                // reaches this list through the success event handled in onEvent.
                                BanCardListPageAddItem {
                                    getUserInfo(this)

                                    AddBankCardActivity.launch(this@BankCardListActivity)
                                }
                            }
                            // With no cards, a hint text is added after the add entry.
                            if (list.isEmpty()) {
                                item {

                                    Column(Modifier.fillMaxSize()) {
                                        // 空白区域
                                        Box(
                                            modifier = Modifier
                                                .weight(1f)
                                                .fillMaxWidth()
                                                .padding(16.dp),
                                            contentAlignment = Alignment.BottomCenter
                                        ) {
                                            Text(
                                                text = "没有更多内容了",
                                                color = Color(0xFF999999), // 灰色文字
                                                fontSize = 14.sp
                                            )
                                        }
                                    }

                                }
                            }
                        }
                        // Shown only in PAY_TYPE; because the list above takes the remaining
                        // weight, the button sits at the bottom of the screen.
                        if (type==PAY_TYPE){
                            CommonButton(modifier = Modifier
                                .padding(top = 0.dp, start = 20.dp, end = 20.dp, bottom = 30.dp)
                                .fillMaxWidth(), "立即支付", color = Color(0xFF476DF3)) {

                            }
                        }
                    }

                }

            }

        }
    }
}
