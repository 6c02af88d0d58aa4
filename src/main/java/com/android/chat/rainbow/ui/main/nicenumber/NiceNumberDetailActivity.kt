/*
 * Shows one nice-number result passed in as JSON and lets the user buy one of its numbers or
 * exchange a code for one. launch serialises a BeautyNoResult and an optional code into intent
 * extras, and onCreate parses them back before building a Compose screen. Item clicks go to a
 * purchase path that requires a pay password when the code is empty, and to an exchange path
 * otherwise. The pay-password dialog is driven by a view model flag. An
 * EventGoodNumberBuySuccessBean posted on EventBus closes the screen; registration happens in
 * onCreate and is undone in onDestroy.
 */
package com.android.chat.rainbow.ui.main.nicenumber

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.bean.BeautyNoChild
import com.android.chat.rainbow.bean.BeautyNoResult
import com.android.chat.rainbow.eventbean.EventGoodNumberBuySuccessBean
import com.android.chat.rainbow.ext.formatZeroMoney
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.toJson
import com.android.chat.rainbow.ui.setting.password.PayPasswordDialog
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.gson.Gson
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NiceNumberDetailActivity : AppCompatActivity() {
    private val viewModel: NiceNumberViewModel by viewModels()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so EventBus stops holding and calling into this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any EventGoodNumberBuySuccessBean posted while this activity is registered finishes it.
     */
    @Subscribe
    fun onEvent(event: EventGoodNumberBuySuccessBean) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws behind the system bars; statusBarsPadding and navigationBarsPadding below keep
        // content out from under them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        EventBus.getDefault().register(this)
        // Starts before the extras are checked, so the request is issued even when the activity
        // finishes straight away.
        viewModel.getGoodNumberList()
        val data = intent.getStringExtra("data")
        // A missing or empty "data" extra shows an error toast and ends the activity; the return
        // keeps Gson from parsing it.
        if (TextUtils
                .isEmpty(data)
        ) {
            Toaster.show("数据异常")
            finish()
            return
        }
        val result = Gson().fromJson(data, BeautyNoResult::class.java)
        if (result == null) {
            Toaster.show("数据异常")
            finish()
        }
        // An empty code, which is launch's default, selects the purchase path in the click handler
        // below; any other value selects the exchange path.
        val code = intent.getStringExtra("code")

        setContent {
            // Starts false so the dialog stays hidden until the view model sets the flag, and
            // recomposes whenever the flag changes. The amount is the selected item's formatted
            // price, or an empty string if nothing is selected. Confirm closes the dialog first,
            // then sends the entered password to buyGoodNumberRequest.
            val payPasswordDialogVisible by viewModel.showPayPasswordDialog.observeAsState(false)
            if (payPasswordDialogVisible) {
                PayPasswordDialog(
                    amount = (viewModel.noItem.value as BeautyNoChild?)?.price?.formatZeroMoney() ?: "",
                    onDismiss = {
                        viewModel.setShowPayPasswordDialog(false)
                    },
                    confirm = {
                        viewModel.setShowPayPasswordDialog(false)
                        viewModel.buyGoodNumberRequest(it)
                    }
                )
            }
            viewModel.searchText.observeAsState(initial = "")
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                systemUiController.setStatusBarColor(
                    color = Color.Transparent, // 设置状态栏颜色为透明
                    darkIcons = true // 根据需要选择状态栏图标颜色（深色或浅色）
                )
                Surface(modifier = Modifier.fillMaxSize()
                    .navigationBarsPadding(), color = Color.White) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 15.dp, vertical = 0.dp)
                            .statusBarsPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TitleBar(
                            title = "靓号专区",
                            leftClick = {
                                finish()
                            }
                        )
                        // The click handler selects the item first, so later view model calls act
                        // on it. With no code, a user whose hasPayPassword is true goes to
                        // buyGoodNumber; a false or null flag, or no stored user info, opens
                        // SetPayPasswordActivity instead.
                        GoodNumberItem(result, viewModel, false, {
                            viewModel.changeSelect(it)
                            if (TextUtils
                                    .isEmpty(code)
                            ) {
                                val userBean = getUserInfo()
                                if (userBean != null) {
                                    if (userBean.hasPayPassword == true) {
                                        viewModel.buyGoodNumber()
                                    } else {
                                        SetPayPasswordActivity.launch(this@NiceNumberDetailActivity)
                                    }
                                } else {
                                    SetPayPasswordActivity.launch(this@NiceNumberDetailActivity)
                                }
                            } else {
                                viewModel.exchangeNiceNumber(code ?: "", it)
                            }
                        }, {
                            // Asks for the next page by incrementing the current one, for example
                            // page 2 becomes 3. The !! assumes page already holds a value.
                            viewModel.setPage(viewModel.page.value!!.inc())
                        })
                    }
                }

            }
        }
    }

    companion object {
        /**
         * The result travels as a JSON string through the intent, and onCreate rebuilds it with
         * Gson.
         */
        fun launch(context: Context, data: BeautyNoResult, code: String = "") {
            val intent = Intent(context, NiceNumberDetailActivity::class.java)
            intent.putExtra("data", data.toJson())
            intent.putExtra("code", code)
            context.startActivity(intent)
        }
    }
}
