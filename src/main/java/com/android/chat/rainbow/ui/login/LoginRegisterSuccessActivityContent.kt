/*
 * Composable body of the registration-success screen, written as a class that implements a
 * composable function type. invoke observes refreshTokenStatus. When the status is Success, invoke
 * calls activity.imLogin through a LaunchedEffect keyed on the signature, so each distinct
 * signature logs in once. The "log in now" button only calls viewModel.getUserInfo; the login
 * itself starts from the status observer above. The rest is layout: a title bar, a card with the
 * registration details, the tips, and the button that opens RegisterSuccessDialog.
 */
package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * The registration-success screen's body: the account card, the tips, "save account details"
 * (RegisterSuccessDialog) and "log in now", which logs in once per new IM signature.
 */
class LoginRegisterSuccessActivityContent(
    composeView: ComposeView,
    private val activity: LoginRegisterSuccessActivity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The status is null until the LiveData first emits. Any non-Success state draws the
        // screen without starting a login.
        val refreshTokenStatus by activity.viewModel.refreshTokenStatus.observeAsState()
        // Copying the delegated property into a local lets the is-check smart-cast status to
        // Success.
        val status = refreshTokenStatus
        if (status is ResultState.Success) {
            // Because the effect is keyed on status.data, a recomposition with the same signature
            // does not start a second login. A Success with a different string starts a new one.
            // If the status stops being Success, the effect leaves composition.
            LaunchedEffect(status.data) {
                activity.imLogin(status.data)
            }
        }
        // Reading registerData here is what first runs its lazy initialiser on the activity.
        val data = activity.registerData
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xfff2f2f2))
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleBar(title = "注册成功", leftClick = { activity.finish() })
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SpacerHeight(15.dp)
                // The same horizontal inset is used for the greeting text and the divider, so the
                // two line up.
                val widthPadding = 15
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
                ) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = widthPadding.dp, vertical = 20.dp),
                        text = "恭喜你注册成功",
                        style = TextStyle(
                            color = Color(0xff9b9b9b),
                            fontSize = 14.sp,
                            fontFamily = harmonyBlackFontFamily
                        )
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = widthPadding.dp),
                        color = Color(0xfff8f8f8)
                    )
                    // The four fields go in the same order the extras were read.
                    LoginRegisterSuccessContent(data.account, data.pass, data.question, data.twoPass)
                }
                SpacerHeight(25.dp)
                LoginRegisterSuccessTips()
                SpacerHeight(40.dp)
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = "保存账号信息",
                    color = Color.White,
                    textColor = Color(0xFF476DF3)
                ) {
                    // The dialog receives the whole registration bean and does the saving itself.
                    RegisterSuccessDialog.showDialog(activity, data)
                }
                SpacerHeight(15.dp)
                CommonButton(modifier = Modifier.fillMaxWidth(), text = "立即登录") {
                    // Each tap requests the user info again. Whether a login follows depends on
                    // refreshTokenStatus posting a Success.
                    activity.viewModel.getUserInfo()
                }
            }
        }
    }
}
