/*
 * Renders the details shown after a successful registration: four label/value rows for account,
 * password, security question and security answer, followed by a gray reminder text.
 * LoginRegisterSuccessContent pairs each of its four string arguments with a fixed Chinese label
 * and hands them to LoginRegisterSuccessContentItem, which draws one full-width row.
 * LoginRegisterSuccessTips is separate, so callers place it wherever they want. The private
 * preview puts both inside a rounded card under a heading and divider. Nothing keeps state, so the
 * output depends only on the arguments passed in.
 */
package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.tooling.preview.Preview

import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.SpacerHeight

/**
 * Rows appear in the order the arguments are declared. An empty string still produces its row,
 * with only the label visible.
 */
@Composable
fun LoginRegisterSuccessContent(
    account: String,
    password: String,
    second: String,
    secondPassword: String
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The labels read account, password, security question and security answer. Reordering
        // these calls reorders the rows on screen.
        LoginRegisterSuccessContentItem("账号", account)
        LoginRegisterSuccessContentItem("密码", password)
        LoginRegisterSuccessContentItem("密保问题", second)
        LoginRegisterSuccessContentItem("密保答案", secondPassword)
    }
}

/**
 * The label and value share one Box rather than a Row. Both start at the top, and the value is
 * pushed to the right edge, with 20dp of inset on each side.
 */
@Composable
fun LoginRegisterSuccessContentItem(key: String, value: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 20.dp, vertical = 15.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = key,
            style = TextStyle(
                color = Color(0xff2f2f2f),
                fontSize = 14.sp,
                fontFamily = harmonyBlackFontFamily
            )
        )
        // This align modifier from the Box scope overrides contentAlignment for this child only,
        // which is how the value ends up on the right while the label stays on the left.
        Text(
            text = value,
            modifier = Modifier
                .align(Alignment.TopEnd),
            style = TextStyle(
                color = Color(0xff9b9b9b),
                fontSize = 14.sp,
                fontFamily = harmonyBlackFontFamily
            )
        )
    }
}

@Composable
fun LoginRegisterSuccessTips() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The two numbered points ask the user to remember the account details. They also say the
        // security answer is needed for password recovery, new-device login verification, account
        // cancellation and changing the payment password. The 25sp line height spaces the two
        // lines apart.
        Text(
            text = "1.请牢记你的账号信息\n2.密保答案作为找回密码、新设备登录验证、注销、修改支付密码使用",
            style = TextStyle(
                color = Color(0xff9b9b9b),
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                lineHeight = 25.sp
            )
        )
    }
}

@Preview
@Composable
private fun LoginRegisterSuccessTipsPreview() {
    Column(
        modifier = Modifier
            .background(color = Color(0xfff2f2f2)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .background(color = Color.White)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // One value sets the inset for both the heading text and the divider, so their edges
            // line up; 15 becomes 15.dp in both places.
            val widthPadding = 15
            Card(
                modifier = Modifier
                    .fillMaxWidth(),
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
                // The arguments are positional and map in order to account, password, second and
                // secondPassword.
                LoginRegisterSuccessContent(
                    "1234567890",
                    "123456",
                    "你的名字是？",
                    "哈士奇少女"
                )
            }
            SpacerHeight(25.dp)
            LoginRegisterSuccessTips()
        }
    }
}
