/*
 * Shows a modal dialog that collects a holder name and an account string and passes both to the
 * caller as an AliPayInfoBean. Two remembered text states back the two MyTextFiled inputs, and
 * each edit writes into its state, which triggers recomposition. The confirm button checks only
 * the account field. If it is empty, a toast appears and the dialog stays open; otherwise
 * onConfirm runs. Closing the dialog is left to the caller in both the dismiss and confirm paths.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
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

import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.hjq.toast.Toaster

@Composable
fun InputAlipayCountDialog(onDismissRequest: () -> Unit, onConfirm: (AliPayInfoBean) -> Unit) {
    // Holds the account text. remember keeps it across recompositions, but it is lost once the
    // dialog leaves composition, so reopening starts blank.
    var value by remember {
        mutableStateOf("")
    }
    // Holds the holder name. No check is ever applied to it, so an empty name can reach onConfirm.
    var nickName by remember {
        mutableStateOf("")
    }
    // onDismissRequest fires on a back press or an outside tap. The dialog only disappears when
    // the caller stops composing it.
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, shape = RoundedCornerShape(15.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "请输入支付宝账号",
                style = TextStyle(
                    color = Color(0xFF17161E), fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
            )
            SpacerHeight(16.dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color(0xFFF8F8F8), shape = RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                MyTextFiled(
                    nickName,
                    {
                        nickName = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("持有者姓名") },
                    textStyle = TextStyle(textAlign = TextAlign.Center),
                    contentPadding = PaddingValues(vertical = 12.dp),
                    contentAlignment = Alignment.Center
                )
            }
            SpacerHeight(16.dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color(0xFFF8F8F8), shape = RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                MyTextFiled(
                    value,
                    {
                        value = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("支付宝账号") },
                    textStyle = TextStyle(textAlign = TextAlign.Center),
                    contentPadding = PaddingValues(vertical = 12.dp),
                    contentAlignment = Alignment.Center
                )
            }
            SpacerHeight(16.dp)
            CommonButton(Modifier.fillMaxWidth(), text = "确定") {
                // Only emptiness is tested. A whitespace-only entry such as " " is not empty, so
                // it passes and is sent as the account.
                if (value.isEmpty()) {
                    Toaster.show("请输入支付宝账号")
                } else {
                    // The bean receives the name first and the account second. Confirming does not
                    // call onDismissRequest, so the caller must hide the dialog inside onConfirm.
                    onConfirm(AliPayInfoBean(nickName, value))
                }
            }
        }
    }
}


@Composable
@Preview
private fun InputAlipayCountDialogPreview() {
    // Both callbacks are no-ops, so in the preview, confirming or dismissing has no visible
    // effect.
    InputAlipayCountDialog(onDismissRequest = { }, onConfirm = {})
}
