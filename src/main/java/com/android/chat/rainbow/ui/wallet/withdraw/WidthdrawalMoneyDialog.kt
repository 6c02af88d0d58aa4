/*
 * Shows a modal dialog that confirms a withdrawal. It displays the amount actually received in
 * red, an optional gray breakdown text, and a confirm button. The caller controls visibility:
 * onDismissRequest fires when the platform dialog is dismissed, and the button only invokes
 * onConfirm, so the caller must hide the dialog itself.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight

@Composable
fun WidthdrawalMoneyDialog(widthdrawalMoneybean: WidthdrawalMoneybean,
                           onDismissRequest: () -> Unit,
                           onConfirm: () -> Unit) {

    Dialog(onDismissRequest = onDismissRequest) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(15.dp))
            .padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = "实际到账：${widthdrawalMoneybean.realMoney} ", style = TextStyle(
                color = Color.Red, fontSize = 16.sp, fontWeight = FontWeight.Bold
            ))
            // TextUtils.isEmpty is true for null as well as for an empty string, so the spacer and
            // breakdown text appear only when calc has content.
            if (!TextUtils.isEmpty(widthdrawalMoneybean.calc)) {
                SpacerHeight(16.dp)
                Text(text = widthdrawalMoneybean.calc.toString(), style = TextStyle(
                    color = Color.Gray, fontSize = 13.sp
                ))
            }
            SpacerHeight(16.dp)
            CommonButton(modifier = Modifier
                .fillMaxWidth(), text = "确定", onClick = { onConfirm() })
        }
    }
}

/**
 * The preview passes a multi-line calc string so that both texts and the button render in the
 * design view.
 */
@Preview(showBackground = true)
@Composable
private fun WidthdrawalMoneyDialog() {
    WidthdrawalMoneyDialog(
        WidthdrawalMoneybean("34.43U", "提现金额 277.07\n今日汇率7.15\n(277.07 - (2 * 7.15) - (1000*2%)) / 7.15 ≈ 34.43"),
        onDismissRequest = {},
        onConfirm = {}, )
}
