/*
 * A stateless composable: the activity owns all seven State values and passes them in, and this
 * function hands them straight on to PasswordFormBuilder, which produces the LazyColumn content.
 * Back and submit go to FinishAction and SubmitPayPasswordAction, both built from the activity, so
 * every behaviour apart from layout lives in those objects. The layout is a fixed header with an
 * icon and a title, a scrolling form that takes the leftover height, and a button under it that
 * does not scroll.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The change-pay-password screen: the form rows come from PasswordFormBuilder, the back arrow
 * closes the screen and the button submits through the view model.
 */
@Composable
internal fun ModifyPayPasswordContent(
    activity: ModifyPayPasswordActivity,
    question: State<String>,
    oldPassword: State<String>,
    isShowOldPassword: State<Boolean>,
    password: State<String>,
    isShowPayPassword: State<Boolean>,
    confirmPassword: State<String>,
    isShowSecondPassword: State<Boolean>
) {
    // The status bar is transparent over the white Surface; statusBarsPadding on the Column below
    // keeps the title bar out from under it.
    rememberSystemUiController().setStatusBarColor(Color.Transparent, darkIcons = true)
    Surface(Modifier.fillMaxSize(), color = Color.White) {
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
        ) {
            // The title is empty, so only the back arrow shows.
            TitleBar("", leftClick = FinishAction(activity))
            Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painterResource(id = R.drawable.icon_set_pay_password),
                    "",
                    modifier = Modifier.size(75.dp)
                )
                SpacerHeight(30.dp)
                Text(
                    "修改支付密码",
                    style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 22.sp, fontWeight = FontWeight.Bold)
                )
                SpacerHeight(49.dp)
                // weight(1f) gives the form every bit of height between the header and the button,
                // which keeps the button on screen; imePadding adds bottom padding the size of the
                // keyboard so the rows can scroll above it.
                LazyColumn(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .imePadding(),
                    contentPadding = PaddingValues(horizontal = 22.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    content = PasswordFormBuilder(
                        activity, question, oldPassword, isShowOldPassword,
                        password, isShowPayPassword, confirmPassword, isShowSecondPassword
                    )
                )
                // The button sits outside the LazyColumn, so it stays fixed while the form
                // scrolls.
                CommonButton(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp, vertical = 0.dp), "确定",
                    onClick = SubmitPayPasswordAction(activity)
                )
                SpacerHeight(40.dp)
            }
        }
    }
}
