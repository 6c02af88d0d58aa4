/*
 * Composables for a red-packet sending screen: an amount input row, a remark input with a
 * character counter, and a large currency display. The two inputs are stateless. Each takes the
 * current text and reports edits through a callback, so the caller owns the state and must pass
 * the new value back for the field to change. The remark input drops any edit that would push it
 * past 200 characters before the caller sees it, and its counter reads the same value. The money
 * display only renders the string it is given.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerWidth

/**
 * Amount entry row with a badge and label on the left and a text field on the right. Edits go
 * straight to the caller unfiltered. The Decimal keyboard only suggests an input type and does not
 * stop pasted text, so any checking of the number is the caller's job.
 */
@Composable
fun SendPrivateRedPacketInputMoney(value: String, onChangeValue: (String) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 0.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "金",
                color = Color.White,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .background(Color(0xFFFF6B6B), RoundedCornerShape(3.dp))
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = 3.dp, vertical = 2.dp),
                style = TextStyle(fontSize = 12.sp, textAlign = TextAlign.Center)
            )

            SpacerWidth(10.dp)
            Text(
                text = "金额", style = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500)
                )
            )
        }

        // fillMaxSize lets this row take the width left after the label row. The field's
        // weight(1f) then fills that space, so right-aligned text ends 6 dp from the edge.
        Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
            MyTextFiled(
                value = value,
                onValueChange = onChangeValue,
                textStyle = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500)
                ),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                placeholder = { Text(text = "0.00") },
                contentAlignment = Alignment.CenterEnd,
            )
            SpacerWidth(6.dp)
        }
    }

}

/**
 * Passing an empty value shows the "0.00" placeholder instead of typed text.
 */
@Preview
@Composable
private fun SendPrivateRedPacketInputMoneyPreview() {
    SendPrivateRedPacketInputMoney("") {}
}

@Composable
fun SendPrivateRedPacketInputRemark(value: String, onChangeValue: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 0.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            // An over-limit edit is dropped whole, not truncated, so the field keeps its previous
            // value. For example, pasting 10 characters into a 195-character remark does nothing,
            // because 205 exceeds 200.
            MyTextFiled(
                value = value,
                // Remarks are capped at 200 characters
                onValueChange = {
                    if (it.length <= 200) onChangeValue(it)
                },
                textStyle = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight(500)
                ),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                placeholder = { Text(text = "恭喜发财，大吉大利") },
                contentPadding = PaddingValues(0.dp),
                contentAlignment = Alignment.CenterStart,
            )
        }

        // The counter uses value.length from the caller, so 12 characters show as "12/200". String
        // length counts UTF-16 units, so some emoji count as two toward the limit.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
            Text(
                text = "${value.length}/200",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(4.dp),
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
    }

}

@Preview
@Composable
private fun SendPrivateRedPacketInputRemarkPreview() {
    SendPrivateRedPacketInputRemark("") {}
}

/**
 * The symbol at 36 sp and the amount at 56 sp are built as spans of one Text, so they lay out on a
 * single line together. The value is appended unformatted, so "5" shows as ￥5, not ￥5.00.
 */
@Composable
fun SendPrivateRedPacketMoney(modifier: Modifier = Modifier, value: String = "0.00") {
    Text(
        modifier = modifier,
        text = buildAnnotatedString {
            withStyle(style = SpanStyle(color = Color(0xFF1A1A1A), fontSize = 36.sp)) {
                append("￥")
            }
            withStyle(
                style = SpanStyle(
                    color = Color(0xFF1A1A1A),
                    fontSize = 56.sp
                )
            ) {
                append(value)
            }

        }
    )

}

@Preview
@Composable
private fun SendPrivateRedPacketMoneyPreview() {
    SendPrivateRedPacketMoney(value = "0.00")
}
