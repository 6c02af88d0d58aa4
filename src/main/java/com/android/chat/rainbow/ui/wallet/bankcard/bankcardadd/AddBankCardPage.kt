/*
 * Builds two stateless form rows for adding a bank card: one pairs a title with an editable field,
 * and the other shows a fixed label, a current value and a trailing icon, and reports taps.
 * Neither row keeps state of its own. The caller holds each value, receives edits through
 * onValueChange or taps through onClick, and passes the new value back in so the row recomposes.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.MyTextFiled

/**
 * The shown text is always the value argument, so the caller must store what onValueChange
 * delivers or typed input will not appear. When readOnly is true the entered text turns
 * 0xFF888888, the same colour as the hint; enable is passed through on its own and does not change
 * the colour.
 */
@Composable
fun AddBankCardPageInputItem(
    title: String,
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    enable: Boolean = true,
    readOnly: Boolean = false
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        )
        // Takes all width left after the title through weight(1f) and aligns its content to the
        // end, so values sit on the right, opposite the title.
        MyTextFiled(
            value = value,
            onValueChange = onValueChange,
            enabled = enable,
            readOnly = readOnly,
            placeholder = {
                Text(
                    text = hint,
                    style = TextStyle(
                        color = Color(0xFF888888),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End
                    )
                )
            },
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType
            ),
            textStyle = TextStyle(
                color = if (readOnly) Color(0xFF888888) else Color(0xFF333333),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            ),
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
            contentAlignment = Alignment.CenterEnd
        )
    }
}

/**
 * Because the click modifier comes before padding, the padded area is part of the tap target; the
 * label text is fixed and only value varies.
 */
@Composable
fun AddBankCardPageSelectItem(value: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickableNoRipper(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "所属银行",
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        )
        // Pushes the value and icon to the far end of the row and leaves the label at the start.
        Spacer(Modifier.weight(1f))
        Text(
            text = value,
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        )
        // An empty contentDescription gives the icon no spoken label of its own.
        Image(
            painterResource(id = R.drawable.icon_group_setting_into),
            contentDescription = ""
        )
    }
}
