package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper

//<editor-fold desc="preview">
@Composable
@Preview
private fun LoginRegisterPreview() {
    LoginRegister {
        println("点击注册")
    }
    LoginTabView("登录", "注册", true) {
        println("点击切换当前模式")
    }
}
//</editor-fold>

//<editor-fold desc="View">

@Composable
fun Login2Agreement(check: Boolean, clickCheck: (Boolean) -> Unit, onUserAgreementClick: () -> Unit, onPrivacyPolicyClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The box keeps no state of its own: a tap reports the negated value through clickCheck,
        // and the image only changes once the caller passes the new check back in.
        Image(
            painter = painterResource(if (check) R.mipmap.bth_check_selected else R.mipmap.bth_check_normal),
            contentDescription = "check box",
            modifier = Modifier.clickableNoRipper { clickCheck(!check) }
        )
        Spacer(modifier = Modifier.width(2.dp))
        CustomClickableText2(onUserAgreementClick, onPrivacyPolicyClick)
    }
}

/*** 自定義用戶協議 */
@Composable
fun CustomClickableText2(onUserAgreementClick: () -> Unit, onPrivacyPolicyClick: () -> Unit) {
    val annotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = Color(0xFF999999),
                fontSize = 14.sp
            )
        ) {
            append("我已阅读并同意")
        }
        pushStringAnnotation(
            tag = "URL",
            annotation = "user_agreement"
        )
        withStyle(
            style = SpanStyle(
                color = Color(0xFF476DF3),
                fontSize = 14.sp
            )
        ) {
            append("《用户协议》")
        }
        // Closing the first annotation here keeps it from also covering the privacy title; without
        // this pop a tap there would return both annotations and firstOrNull could resolve it to
        // the user agreement.
        pop()
        pushStringAnnotation(
            tag = "URL",
            annotation = "privacy_policy"
        )
        withStyle(
            style = SpanStyle(
                color = Color(0xFF476DF3),
                fontSize = 14.sp
            )
        ) {
            append("《隐私政策》")
        }
        pop()
    }
    // Only the two bracketed titles carry a "URL" annotation, so a tap on the grey lead-in text
    // finds no annotation and does nothing.
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations("URL", offset, offset)
                .firstOrNull()?.let {
                    // Any other annotation value is ignored.
                    when (it.item) {
                        "user_agreement" -> {
                            onUserAgreementClick()
                        }

                        "privacy_policy" -> {
                            onPrivacyPolicyClick()
                        }
                    }
                }
        }
    )
}
//</editor-fold>
