/*
 * Lets the user put money into a red packet for one other user. The target user id comes from the
 * launch intent, the view model loads that user, and the amount and remark inputs read from and
 * write back to view-model LiveData. Tapping the button sends users without a pay password to set
 * one; otherwise it calls getCharge. A pay-password dialog is shown whenever the view model's
 * dialog flag is true, and confirming it starts the send. The activity closes itself once the send
 * state becomes a success.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.setting.password.PayPasswordDialog
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import com.android.chat.rainbow.view.SpacerHeight

class SendPrivateRedPacketActivity : AppCompatActivity() {

    /**
     * Obtained through viewModels(), so the same instance is kept across configuration changes of
     * this activity.
     */
    val viewModel : SendPrivateRedPacketViewModel by viewModels()

    /**
     * Stays empty when the extra is missing, and that empty value is passed on unchanged to
     * getUserInfo and sendRedPacket.
     */
    private var userId = ""

    companion object {
        /**
         * The "userId" extra key here must match the key read back in onCreate.
         */
        fun launch(context: Context, userId: String) {
            val intent = Intent(context, SendPrivateRedPacketActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent?.getStringExtra("userId") ?: ""
        viewModel.getUserInfo(userId = userId)
        // Lets content draw behind the system bars; the statusBarsPadding on the outer Column
        // keeps the back button below the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val userInfo by viewModel.userInfo.observeAsState()
            // Both default to an empty string until the LiveData emits, so the inputs and the
            // money display never receive null.
            val money by viewModel.money.observeAsState("")
            val remark by viewModel.remark.observeAsState("")
            val sendRedPacketState by viewModel.sendRedPacketStatus.observeAsState()
            val chargeInfoState by viewModel.chargeInfo.observeAsState()

            // Keyed on the send state, so it runs again each time a new state object arrives; only
            // Success closes the screen, and other states leave it open.
            LaunchedEffect(sendRedPacketState) {
                if (sendRedPacketState is ResultState.Success) {
                    finish()
                }
            }

            val isShowPayPasswordDialog by viewModel.isShowPayPasswordDialog.observeAsState(false)
            // The confirm and dismiss callbacks both clear the flag first so the dialog leaves
            // composition; confirm then passes the entered password together with userId to
            // sendRedPacket.
            when {
                isShowPayPasswordDialog -> {
                    PayPasswordDialog(amount = money, bean = chargeInfoState, confirm = {
                        viewModel.setShowPayPasswordDialog(false)
                        viewModel.sendRedPacket(userId, it)
                    }) { viewModel.setShowPayPasswordDialog(false) }
                }
            }
            MaterialTheme {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .statusBarsPadding()
                ) {
                    IconButton(onClick = { finish() }) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(color = Color.White)
                                .padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            SpacerHeight(height = 16.dp)
                            // The field is controlled: it shows the LiveData value, and each edit
                            // goes through setMoney, so the text only changes once the view model
                            // publishes it.
                            SendPrivateRedPacketInputMoney(money) { amount ->
                                viewModel.setMoney(amount)
                            }
                            // A 1 dp grey line that separates the amount field from the remark
                            // field.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .background(color = Color(0xFFF3F4F6))
                            )
                            SendPrivateRedPacketInputRemark(remark) { text ->
                                viewModel.setRemark(text)
                            }
                            SpacerHeight(20.dp)
                        }
                    }
                    SpacerHeight(38.dp)
                    // An empty amount is shown as "0.00", for example before the user types
                    // anything.
                    SendPrivateRedPacketMoney(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        value = money.ifEmpty { "0.00" }
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Because also returns its non-null receiver, the elvis branch runs only
                        // when takeIf yields null. That happens when getUserInfo returns null or
                        // when hasPayPassword is null or false, and in each of those cases
                        // SetPayPasswordActivity is launched instead of getCharge.
                        Button(
                            onClick = {
                                // Users without a pay password are sent to set one first
                                this@Box
                                    .getUserInfo()
                                    .takeIf { it?.hasPayPassword == true }
                                    ?.also {
                                        viewModel.getCharge()
                                    }
                                    ?: SetPayPasswordActivity.launch(this@SendPrivateRedPacketActivity)
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The amount is shown above the button; the label says what it does.
                            Text(text = "塞钱进红包")
                        }
                    }
                }
            }
        }
    }
}
