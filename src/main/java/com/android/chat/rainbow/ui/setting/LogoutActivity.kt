/*
 * Shows the account-cancellation screen: five numbered notices, an agreement checkbox and an apply
 * button, all drawn with Compose inside the activity. The checkbox, dialog visibility and request
 * result live in LogoutViewmodel as LiveData, and the UI reads them with observeAsState, so every
 * change recomposes the screen. The flow is: tick the agreement, press the button, confirm in
 * LogoutDialog, and viewModel.logout runs. When logoutStatus turns into ResultState.Success, the
 * effect hands off to LogoutUtil.
 */
package com.android.chat.rainbow.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.privacy.PrivacyActivity
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.hjq.toast.Toaster

class LogoutActivity : AppCompatActivity() {

    companion object {
        /**
         * Builds an explicit intent for this screen and starts it from the given context, with no
         * extras.
         */
        fun launch(context: Context) {
            val intent = Intent(context, LogoutActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The viewModels delegate scopes the view model to this activity, so the checkbox, dialog flag
     * and request status outlive configuration changes.
     */
    private val viewModel by viewModels<LogoutViewmodel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn edge to edge behind the system bars. That is why the column below adds
        // status-bar and navigation-bar padding and the status bar is made transparent.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            // Both flags read as false until the LiveData first emits, so the dialog starts hidden
            // and the box unticked.
            val isCheck by viewModel.isCheck.observeAsState(false)
            val isShowDialog by viewModel.isShowLogoutDialog.observeAsState(false)

            if (isShowDialog) {
                // The first lambda handles dismissal. The second handles confirmation and passes
                // the dialog's value straight to logout. Both hide the dialog first so it does not
                // stay open while the request runs.
                LogoutDialog({
                    viewModel.setShowLogoutDialog(false)
                }) {
                    viewModel.setShowLogoutDialog(false)
                    viewModel.logout(it)
                }
            }

            // With no initial value this is null before any request, and null is never Success, so
            // the effect below does nothing until a result arrives.
            val logoutStatus by viewModel.logoutStatus.observeAsState()

            // Keyed on logoutStatus, the effect runs again only when the status object changes,
            // not on every recomposition.
            LaunchedEffect(logoutStatus) {
                if (logoutStatus is ResultState.Success){
                    // The account is gone: LogoutUtil ends the login (IM, token, stored user)
                    // and opens the login screen.
                    LogoutUtil.logout(this@LogoutActivity)
                }
            }

            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                // Runs on each recomposition of this block and sets dark icons so they stay
                // readable over the white surface.
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = true,
                )
                Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                            .navigationBarsPadding()
                    ) {
                        TitleBar("注销账号", leftClick = {
                            this@LogoutActivity.finish()
                        })

                        // weight(1f) gives the notices all height left over after the title and
                        // the bottom block. The notices scroll inside that space while the
                        // agreement and button stay pinned at the bottom.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .padding(horizontal = 20.dp, vertical = 0.dp)
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.spacedBy(20.dp)
                        ) {

                            LogoutPageContent(
                                "1.账号信息删除",
                                "账号相关信息将会被删除，包括绑定信息(手机号、银行卡、身份证等)，交易、账单等订单信息，后续将无法再使用该账户交易。"
                            )

                            LogoutPageContent(
                                "2.不再提供咨询和售后服务",
                                "后续将不再提供关于该账户的相关咨询和售后服务。"
                            )

                            LogoutPageContent(
                                "3.账户不可找回",
                                "注销后账户将彻底删除，无法找回，代表你完全放弃了本账户相关的一切服务。"
                            )

                            LogoutPageContent(
                                "4.确认账户无资产",
                                "请确保所有交易已完成且无纠纷，账号删除后的历史交易可能产生的资金退回及未结算收入将视作自动放弃。"
                            )

                            LogoutPageContent(
                                "5.注销账号将在7日后完成",
                                "申请注销后，将在7日后完成账号注销和处理，期间登录账号可以取消注销流程。"
                            )
                        }

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp, vertical = 0.dp),
                        ) {
                            // The second lambda opens PrivacyActivity with the argument "5".
                            LogoutAgreement(isCheck, {
                                viewModel.setCheck(it)
                            }) {
                                PrivacyActivity.launch(this@LogoutActivity, "5")
                            }

                            SpacerHeight(25.dp)
                            // The click reads the isCheck captured in this composition, which is
                            // current because a change to the flag recomposes the button. If the
                            // box is unticked, a toast appears and the dialog is never shown.
                            CommonButton(Modifier.fillMaxWidth(), "申请注销", onClick = {
                                if (!isCheck) {
                                    Toaster.show("请阅读并同意注销账户协议")
                                    return@CommonButton
                                }
                                viewModel.setShowLogoutDialog(true)
                            })
                            SpacerHeight(40.dp)
                        }
                    }
                }
            }
        }
    }
}
