package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

@Preview(showBackground = true)
@Composable
private fun LoginInputPasswordPreview() {
    LoginInputPassword(
        title = "密码",
        subtitle = "密码8-16位数包含英文/数字，不能连续4个重复",
        hint = "请输入密码",
        value = "",
        onValueChange = {},
        enabled = true,
        onDone = {}
    )
}

@Composable
fun LoginForgetPassword(
    clickForgetPassword: () -> Unit,
) {
    // Emitted outside the Row, so this gap lands in the caller's layout above the link.
    SpacerHeight(7.dp)
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Absolute.Right
    ) {
        Text(
            text = "忘记密码?",
            style = TextStyle(color = Color(0xFF515151), fontSize = 14.sp),
            modifier = Modifier
                .clickableNoRipper {
                    clickForgetPassword.invoke()
                },
            textDecoration = TextDecoration.Underline
        )
        // A trailing spacer instead of padding keeps the link 22dp from the edge, the same inset
        // LoginRegister gets from its end padding.
        SpacerWidth(width = 22.dp)
    }
}

@Preview
@Composable
private fun LoginForgetPasswordPreview() {
    LoginForgetPassword(clickForgetPassword = {})
}

@Composable
fun LoginRegister(
    click: () -> Unit,
) {
    // The end padding is 22dp, and the 5dp spacer inside adds to it, so the link ends 27dp from
    // the edge.
    Box(modifier = Modifier.fillMaxWidth().padding(end = 22.dp), contentAlignment = Alignment.CenterEnd) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Absolute.Right) {
            Text(
                text = "没有账号？",
                style = TextStyle(
                    color = Color(0xFF565656),
                    fontSize = 14.sp,
                    fontFamily = harmonyBlackFontFamily,
                )
            )
            // Only this text is clickable; the prompt before it does not react to taps.
            Text(
                text = "点击注册 ▶",
                modifier = Modifier.clickableNoRipper { click.invoke() },
                style = TextStyle(
                    color = Color(0xFF476DF3),
                    fontSize = 14.sp,
                    fontFamily = harmonyBlackFontFamily,
                    textDecoration = TextDecoration.Underline
                )
            )
            SpacerWidth(5.dp)
        }
    }

}
