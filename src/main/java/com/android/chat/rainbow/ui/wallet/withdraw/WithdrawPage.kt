/*
 * Compose pieces for a withdrawal screen: a tappable row that shows where money goes, and a block
 * for typing the amount. Neither keeps state of its own. The amount block shows the `value` it is
 * given and reports each edit through `onChangeValue`, so the caller must store the text and pass
 * it back, or the field will not change. The "全部结算" link only calls `onAllWithdraw`, and filling
 * in the amount is left to the caller. On each recomposition the over-balance notice is worked out
 * again by passing `currentMoney` and `value` to `isALessThanB`.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.MyCardView
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/**
 * The destination row is a fixed 76dp tall and has a white background. The whole row, padding
 * included, passes taps to `onclick` through `clickableNoRipper`.
 */
@Composable
fun WithdrawItem(
    icon: Int,
    name: String,
    onclick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(76.dp)
            .background(Color.White)
            .clickableNoRipper {
                onclick.invoke()
            }
            .padding(horizontal = 16.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "提现至",
            style = TextStyle(
                color = Color(0xFF17161E),
                fontSize = 14.sp,
                fontWeight = FontWeight(500)
            )
        )
        SpacerWidth(24.dp)
        // An `icon` of 0 means no icon, so `painterResource` is never called with it. The 8dp
        // spacer after it is still laid out, which leaves a small gap before the name.
        if (icon != 0) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
            )
        }
        SpacerWidth(8.dp)
        Text(
            text = name,
            style = TextStyle(
                color = Color(0xFF333333),
                fontSize = 15.sp,
                fontWeight = FontWeight(700)
            )
        )
        // This inner row fills the width the outer row has left and pushes the arrow to its end.
        // That keeps the arrow at the right edge however short or long `name` is.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.icon_next_black), contentDescription = ""
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun WithdrawItemPreview() {
    // Preview with the bank-card icon and a sample name.
    WithdrawItem(R.drawable.icon_withdraw_bank_card, "银行卡", onclick = { })
}

/**
 * The amount block takes `currentMoney` (the balance as display text), the current input `value`,
 * a callback for each edit, and a callback for the settle-all link.
 */
@Composable
fun WithdrawPageInputItem(
    currentMoney: String,
    value: String,
    onChangeValue: (String) -> Unit,
    onAllWithdraw: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "提现金额",
            style = TextStyle(
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight(500)
            )
        )
        MyCardView(
            modifier = Modifier.padding(vertical = 5.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The currency sign sits outside the text field, so it never becomes part of
                // `value`.
                Text(
                    text = "￥ ",
                    modifier = Modifier
                        .background(Color.White),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 28.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = harmonyBlackFontFamily,
                    )
                )
                //输入框
                MyTextFiled(
                    value = value,
                    onValueChange = { changeValue ->
                        onChangeValue.invoke(
                            changeValue
                        )
                    },
                    modifier = Modifier
                        .weight(1f)
                        .background(Color.White),
                    contentPadding = PaddingValues(vertical = 18.dp),
                    textStyle = TextStyle(
                        color = Color(0xFF2F2F2F),
                        fontSize = 28.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = harmonyBlackFontFamily
                    ),
                    placeholder = { },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                )
            }
        }
        SpacerHeight(20.dp)
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "当前余额为 ",
                style = TextStyle(
                    color = Color(0xFF1F283D),
                    fontSize = 14.sp
                )
            )
            SpacerWidth(4.dp)
            // The balance is shown exactly as passed, followed by a full-width comma.
            Text(
                text = "$currentMoney，",
                style = TextStyle(
                    color = Color(0xFF1F283D),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500)
                )
            )
            // This link uses the standard `clickable`, so it gets ordinary click handling, unlike
            // the row above.
            Text(
                text = "全部结算",
                modifier = Modifier.clickable { onAllWithdraw.invoke() },
                style = TextStyle(
                    color = Color(0xFF476DF3),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500)
                )
            )
        }
        // Shown below the balance row when the balance parses to less than the input. For example,
        // "18" against "20" shows it; "18" against "18" hides it; an empty or partly typed input
        // such as "" hides it, because parsing fails.
        AnimatedVisibility(
            visible = isALessThanB(currentMoney, value),
            content = {
                Text(
                    text = "，超出可用余额",
                    modifier = Modifier,
                    style = TextStyle(
                        color = Color(0xFF999999),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500)
                    )
                )
            }
        )
    }
}

/**
 * Returns true only when both strings parse as doubles and `a` is strictly less than `b`. Any
 * `NumberFormatException` gives false. `b` is parsed first, so when `b` is bad, `a` is never
 * parsed.
 */
fun isALessThanB(a: String, b: String): Boolean {
    return try {
        val bDouble = b.toDouble()
        val aDouble = a.toDouble()
        // A NaN on either side makes this comparison false. A balance of "18" and an input of
        // "18.5" gives 18.0 < 18.5, which is true.
        aDouble < bDouble
    } catch (e: NumberFormatException) {
        false
    }
}

@Preview(showBackground = true)
@Composable
private fun WithdrawPageInputItemPreview() {
    // The balance is 18 and the input is empty, so parsing fails and the over-balance notice stays
    // hidden in this preview.
    WithdrawPageInputItem("18", "", onChangeValue = {}, onAllWithdraw = {})
}
