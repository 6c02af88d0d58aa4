/*
 * Shows a screen for transferring money to the user whose id arrives in the launch intent.
 * onCreate reads that id, asks the view model for the user's info, then builds a Compose layout
 * that observes the view model's LiveData for user info, amount, remark, charge info, dialog
 * visibility and send status. The transfer button checks the locally stored user info: with a pay
 * password it calls getCharge, otherwise it opens the password setup screen. Whenever the view
 * model's dialog flag is true, a pay password dialog appears; confirming it hides the dialog and
 * calls sendTransfer, and a Success send status closes the activity.
 */
package com.android.chat.rainbow.ui.chat.transfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.setting.password.PayPasswordDialog
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import com.android.chat.rainbow.view.SpacerHeight

class TransferActivity : AppCompatActivity() {
    private val viewModel: TransferViewModel by viewModels()

    /**
     * Holds an empty string until onCreate reads the extra, and stays empty if the extra is
     * absent; that empty value is still passed to getUserInfo and sendTransfer.
     */
    internal var userId: String = ""

    companion object {
        /**
         * The extra key must match the "userId" key that onCreate reads, or the screen opens with
         * an empty id.
         */
        fun launch(context: Context, userId: String) {
            val intent = Intent(context, TransferActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent?.getStringExtra("userId") ?: ""
        viewModel.getUserInfo(userId)
        // Lets the Compose content draw behind the system bars instead of being inset by the
        // window.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val userInfo by viewModel.userInfo.observeAsState()
            // The empty-string defaults give the input fields and the dialog amount a value before
            // the LiveData first emits.
            val money by viewModel.money.observeAsState("")
            val remark by viewModel.remark.observeAsState("")
            val sendRedPacketStatus by viewModel.sendRedPacketStatus.observeAsState()
            val chargeInfo by viewModel.chargeInfo.observeAsState()
            // The effect restarts each time the send status changes, and only a Success value
            // closes the screen, so any other state leaves the user on this screen.
            LaunchedEffect(sendRedPacketStatus) {
                if (sendRedPacketStatus is ResultState.Success) {
                    finish()
                }
            }

            val showPayPasswordDialog by viewModel.isShowPayPasswordDialog.observeAsState(false)
            // Confirm clears the flag before calling sendTransfer, so the dialog leaves
            // composition on the next recomposition; the value the dialog passes to confirm goes
            // to sendTransfer together with userId.
            if (showPayPasswordDialog) {
                PayPasswordDialog(
                    amount = money,
                    bean = chargeInfo,
                    confirm = {
                        viewModel.setShowPayPasswordDialog(false)
                        viewModel.sendTransfer(userId, it)
                    },
                    onDismiss = {
                        viewModel.setShowPayPasswordDialog(false)
                    }
                )
            }
            MaterialTheme {
                Column {
                    TopBarApp(
                        title = stringResource(R.string.transfer),
                        onBack = { finish() },
                    )
                    TransferUserInfoView(userInfo)
                    SpacerHeight(16.dp)
                    Card {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(color = Color.White)
                                .padding(horizontal = 16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            SpacerHeight(30.dp)
                            // Both inputs are controlled: they display the view model's value and
                            // write each edit back through setMoney or setRemark, so the text
                            // changes only when the LiveData emits the new value.
                            TranferInputMoney(
                                value = money,
                                onChangeValue = {
                                    viewModel.setMoney(it)
                                }
                            )
                            SpacerHeight(16.dp)
                            TransferInputRemark(
                                value = remark,
                                onChangeValue = {
                                    viewModel.setRemark(it)
                                }
                            )
                            SpacerHeight(26.dp)
                        }
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Button(
                            onClick = {
                                // A pay password must exist before the charge info is requested
                                val info = getUserInfo()
                                if (info?.hasPayPassword == true) {
                                    viewModel.getCharge()
                                } else {
                                    // Without a pay password this tap does not request charge
                                    // info, so the user has to tap again after returning from the
                                    // setup screen.
                                    SetPayPasswordActivity.launch(this@TransferActivity)
                                }
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(text = stringResource(R.string.transfer))
                        }
                    }
                }
            }
        }
    }

}
