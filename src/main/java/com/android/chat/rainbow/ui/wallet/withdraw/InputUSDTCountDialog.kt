/*
 * Shows a modal dialog with a title, one centered text field and a confirm button, and passes the
 * entered text to the caller. The typed text lives in a remembered state string that the field
 * both reads and writes. The button hands that string to onConfirm only when it is non-empty;
 * otherwise it shows a toast with the same prompt used for the title and placeholder. The dialog
 * never closes itself, since closing is left to the caller through onDismissRequest and onConfirm.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.compose.foundation.background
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.hjq.toast.Toaster

@Composable
fun InputUSDTCountDialog(
    onDismissRequest: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Remembered so the text survives recompositions while the dialog is shown, and it starts
    // empty each time the dialog enters composition again.
    var state by remember {
        mutableStateOf("")
    }
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(15.dp))
                .padding(16.dp)
        ) {
            Text(
                text = "请输入收款地址",
                style = TextStyle(
                    color = Color(0xFF17161E),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            SpacerHeight(16.dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF8F8F8), RoundedCornerShape(8.dp))
            ) {
                MyTextFiled(
                    state,
                    {
                        // Writing the state triggers recomposition, which feeds the new value back
                        // into the field, so without this assignment typed characters would not
                        // appear.
                        state = it
                    },
                    contentPadding = PaddingValues(vertical = 12.dp),
                    textStyle = TextStyle(textAlign = TextAlign.Center),
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(text = "请输入收款地址")
                    },
                    contentAlignment = Alignment.Center,
                )
            }
            SpacerHeight(16.dp)
            CommonButton(Modifier.fillMaxWidth(), "确定") {
                // Only a zero-length string is rejected, so input made only of spaces still
                // reaches onConfirm unchanged.
                if (state.isEmpty()) {
                    Toaster.show("请输入收款地址")
                } else {
                    onConfirm.invoke(state)
                }
            }
        }
    }
}

@Composable
private fun InputUSDTCountDialog() {
}
