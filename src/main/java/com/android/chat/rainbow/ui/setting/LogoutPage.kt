/*
 * Compose pieces for an account-deletion screen: a title-and-body text block, and an agreement row
 * that pairs a check image with styled text whose agreement title fires a callback. The checked
 * state belongs to the caller; LogoutAgreement only reports the flipped value through clickCheck,
 * so the caller must store it and pass it back as check for the image to change. The tappable
 * title is found through a string annotation pushed while the text is built and then looked up at
 * the tapped character offset.
 */
package com.android.chat.rainbow.ui.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper

/**
 * 注销账户页面内容组件
 *
 * @param title 标题文本
 * @param value 内容文本
 */
@Composable
fun LogoutPageContent(
    title: String,
    value: String,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = title,
            style = TextStyle(
                color = Color(0xFF232228),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        )

        Text(
            text = value,
            style = TextStyle(
                color = Color(0xFF666666),
                fontSize = 15.sp,
            )
        )
    }
}

/**
 * 注销协议组件
 *
 * @param check 是否同意注销协议
 * @param clickCheck 点击勾选框时触发
 * @param onLogoutAgreementClick 点击注销协议链接时触发
 */
@Composable
fun LogoutAgreement(
    check: Boolean,
    clickCheck: (Boolean) -> Unit,
    onLogoutAgreementClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The drawable is picked from check on every recomposition, and a tap sends !check without
        // changing anything locally, so the icon stays the same unless the caller updates check.
        Image(
            painter = painterResource(
                id = if (check) R.mipmap.bth_check_selected
                else R.mipmap.bth_check_normal
            ),
            contentDescription = "check box",
            modifier = Modifier.clickableNoRipper { clickCheck.invoke(!check) }
                .size(14.dp)
        )
        Spacer(Modifier.width(4.dp))
        CustomClickableText2(onLogoutAgreementClick)
    }
}

/**
 * 自定义可点击文本组件
 */
@Composable
private fun CustomClickableText2(onLogoutAgreementClick: () -> Unit) {
    val context = LocalContext.current
    // The agreement title is built from the app_name string resource, so it follows the app's
    // localized name.
    val logoutAgreement = "《" + context.getString(R.string.app_name) + "账号注销协议》"

    val annotatedText = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = Color(0xFFAAAAAA),
                fontSize = 12.sp,
            )
        ) {
            append("知悉以上提示，阅读并同意")
        }
        // The annotation covers only the agreement title, because pop() below closes it, so taps
        // on the leading prompt text match nothing.
        pushStringAnnotation(tag = "URL", annotation = "logout_agreement")
        withStyle(
            style = SpanStyle(
                color = Color(0xFF666666),
                fontSize = 14.sp,
            )
        ) {
            append(logoutAgreement)
        }
        pop()
    }

    // onClick gets a character offset, and start = end = offset returns the annotations whose
    // range holds that character; tapping offset 0, in the prompt, gives an empty list, so
    // firstOrNull is null and no callback runs.
    ClickableText(
        text = annotatedText,
        onClick = { offset ->
            annotatedText.getStringAnnotations(
                tag = "URL",
                start = offset,
                end = offset
            ).firstOrNull()?.let { annotation ->
                if (annotation.item == "logout_agreement") {
                    onLogoutAgreementClick()
                }
            }
        }
    )
}

/**
 * 注销协议预览组件
 */
@Preview(showBackground = true)
@Composable
private fun LogoutAgreementPreview() {
    // Preview with check set to true shows the selected image; the callbacks are empty, so taps do
    // nothing.
    LogoutAgreement(check = true, clickCheck = {}) {}
}
