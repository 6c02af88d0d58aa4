/*
 * Hosts the wallet screen: onCreate registers with EventBus, asks the view model for wallet and
 * user data, then renders WalletContent from the money and see LiveData. The click callbacks in
 * this package reach its viewModel, and a successful contactInto result opens a group chat.
 */
package com.android.chat.rainbow.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventWithdrawSuccessBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WalletActivity : AppCompatActivity() {

    /**
     * Internal so the click callbacks in this package can call into it.
     */
    internal val viewModel: WalletViewModel by viewModels()

    /**
     * Delivered only between register in onCreate and unregister in onDestroy; refetches the
     * wallet after a withdrawal.
     */
    @Subscribe
    fun onEvent(event: EventWithdrawSuccessBean) {
        viewModel.getWallet()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops holding this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // Lets content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        EventBus.getDefault().register(this)
        viewModel.getWallet()
        getUserInfo(viewModel)
        setContent {
            val state by viewModel.contactIntoResult.observeAsState()
            val context = LocalContext.current
            // Opens the contact's group chat once it is loaded, then resets the result
            LaunchedEffect(state) {
                val it = state
                if (it is ResultState.Success) {
                    with(it.data) {
                        TuiManagerUtil.startGroup(
                            context, id, name, img
                        )
                    }
                    // Resetting to Loading keeps a relaunched effect from reopening the same chat.
                    viewModel.setContactIntoResult(ResultState.Loading)
                }
            }
            // Empty money and visible see are shown until the LiveData emits.
            val money = viewModel.money.observeAsState("")
            val see = viewModel.see.observeAsState(true)
            MaterialTheme {
                WalletContent(
                    activity = this,
                    inertia = true,
                    see = see,
                    money = money
                )
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context, WalletActivity::class.java
                )
            )
        }
    }
}
