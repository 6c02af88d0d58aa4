package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.SpacerWidth

// Row asking whether the user already has an account, with an underlined link back to login.
@Composable
fun RegisterToLogin(click: () -> Unit) {
    // The Box takes the full width and centers the Row, so the prompt and link stay centered as
    // one group on any screen width.
    Box (modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Row (horizontalArrangement = Arrangement.Absolute.Right, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "已有账号？",
                style = TextStyle(
                    color = Color(0xFF565656), fontSize = 14.sp, fontFamily = harmonyBlackFontFamily
                )
            )
            // Only this link Text invokes click; taps on the prompt text beside it do nothing.
            Text(
                text = "返回登录",
                modifier = Modifier.clickableNoRipper { click() },
                style = TextStyle(
                    color = Color(0xFF476DF3),
                    textDecoration = TextDecoration.Underline,
                    fontSize = 14.sp,
                    fontFamily = harmonyBlackFontFamily
                )
            )
            // This trailing 5.dp is part of the centered group, so the visible text sits about
            // 2.5.dp left of center.
            SpacerWidth(5.dp)
        }
    }
}
