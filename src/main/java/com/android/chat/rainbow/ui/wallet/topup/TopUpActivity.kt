package com.android.chat.rainbow.ui.wallet.topup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.net.response.ResultState

/**
 * Top-up: balance, preset and custom amounts, pay channels. Paying creates a recharge order and
 * opens the payment page the backend names; the order is paid (or not) there, never here.
 */
class TopUpActivity : AppCompatActivity() {

    internal val viewModel: TopUpViewModel by ViewModelLazy(
        TopUpViewModel::class,
        TopUpStoreProducer(this),
        TopUpFactoryProducer(this),
        TopUpExtrasProducer(null, this)
    )

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TopUpActivity::class.java))
        }
    }

    internal fun TopUpBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        viewModel.getWallet()
        viewModel.getTopUpList_2()
        viewModel.querySupportPayWay()
        setContent {
            val money = viewModel.money.observeAsState("0.00")
            val topUpList = viewModel.topUpList.observeAsState(listOf())
            val customPrice = viewModel.customPrice.observeAsState("")
            val payTypeList = viewModel.payTypeList.observeAsState(listOf())
            val payResult = viewModel.i20PayResult.observeAsState()
            val focusManager = LocalFocusManager.current
            val focusRequester = remember { FocusRequester() }
            val hasFocus = remember { mutableStateOf(false) }

            // The pay request answers with the payment page of the new order: open it once.
            LaunchedEffect(payResult.value) {
                val result = payResult.value
                if (result is ResultState.Success) {
                    viewModel.setI20PayResult(ResultState.Loading)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.data)))
                }
            }

            MaterialTheme {
                TopUpSurfaceContent(
                    this, money, topUpList, focusManager, focusRequester,
                    hasFocus, customPrice, payTypeList
                ).invoke()
            }
        }
    }
}
