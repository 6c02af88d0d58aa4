/*
 * Shows a modal dialog that confirms account cancellation. It contains a warning text, a
 * password-style field for the security answer limited to six characters, and cancel and confirm
 * buttons. The answer and its visibility flag are remembered inside the dialog content, so they
 * are dropped when the dialog leaves composition and start empty when it is shown again. Cancel
 * calls onDismissRequest. Confirm hands the answer to onConfirm only when it is non-empty, and
 * closing the dialog afterwards is up to the caller.
 */
package com.android.chat.rainbow.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.login.LoginInputPassword
import com.android.chat.rainbow.view.SpacerHeight
import com.hjq.toast.Toaster

/**
 * 注销二次确认弹窗
 */
@Composable
fun LogoutDialog(
    onDismissRequest: () -> Unit,
    onConfirm: (secondPassword: String) -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        // Both values live inside the Dialog content lambda, so they belong to this dialog
        // instance rather than to the caller.
        var secondPassword by remember { mutableStateOf("") }
        // Flipped by onChangeShowPassword below, so each tap switches between masked and plain
        // text.
        var isShowSecondPassword by remember { mutableStateOf(false) }

        Column(
            Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
        ) {
            Text(
                text = "您正在申请注销账号，7个工作日后将彻底清除你的账号数据且无法找回，请检查是否有未使用资产，谨慎操作。",
                modifier = Modifier.padding(20.dp),
                style = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            )
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)) {
                // onChange drops any edit whose result is longer than six characters instead of
                // cutting it down. For example, pasting text that turns "abc12" into "abc1234"
                // (seven characters) leaves "abc12" unchanged. Only the length is limited here.
                LoginInputPassword(
                    title = "密保答案",
                    hint = "数字和字母组成(6位)",
                    value = secondPassword,
                    onChange = {
                        if (it.length <= 6)
                            secondPassword = it
                    },
                    isShowPassword = isShowSecondPassword,
                    onChangeShowPassword = {
                        isShowSecondPassword = !isShowSecondPassword
                    }
                )
            }
            SpacerHeight(20.dp)
            HorizontalDivider(color = Color(0xFFEEEEEE))
            // The row has a fixed height of 55dp, and each button half has weight 1f, so the two
            // halves split the width equally on either side of the divider.
            Row(Modifier
                .fillMaxWidth()
                .height(55.dp)) {
                // The whole left half is the tap target, and it calls the same onDismissRequest
                // that Dialog uses for back presses and outside taps.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickableNoRipper { onDismissRequest() }
                ) {
                    Text(
                        text = "取消",
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color(0xFF999999),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    )
                }
                // Fills the row height to separate the two tap targets.
                VerticalDivider(color = Color(0xFFEEEEEE))
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickableNoRipper {
                            // 检查密保答案外部不联动 onDismissRequest
                            if (secondPassword.isEmpty()) {
                                // With an empty answer, onConfirm is not called and the dialog
                                // stays open.
                                Toaster.show("请输入密保答案")
                            } else {
                                // The dialog does not dismiss itself here, so the caller must
                                // remove it from composition when it should close.
                                onConfirm(secondPassword)
                            }
                        }
                ) {
                    Text(
                        text = "确认注销",
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color(0xFFFE3E3D),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun LogoutDialogPreview() {
    // The no-op callbacks mean that neither button has any effect in the preview.
    LogoutDialog(
        onDismissRequest = {},
        onConfirm = {}
    )
}
