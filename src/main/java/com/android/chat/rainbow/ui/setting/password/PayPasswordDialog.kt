/*
 * Renders a bottom-sheet payment-password prompt in Compose. PayPasswordDialog wraps
 * PayPasswordDialogContent in an AnyPopDialog that opens from the bottom. The content shows a
 * title, an amount or fee line, optional balance rows from a ChargeResultBean, a six-slot password
 * grid and a three-column keypad. The content remembers two state lists, the six password slots
 * and the twelve key labels, and gives them to the grid cells along with confirm.
 * PayPasswordDialogPassword draws one slot as a dot when it is filled, and
 * PayPasswordDialogKeyboardItem draws one key, choosing blank, delete or digit from its label.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.bean.ChargeResultBean
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.AnyPopDialog
import com.android.chat.rainbow.view.AnyPopDialogProperties
import com.android.chat.rainbow.view.DirectionState
import com.android.chat.rainbow.view.SpacerHeight

import java.math.BigDecimal

/**
 * amount is shown as given, with no formatting. isServiceCharge switches it to the fee line, and a
 * non-null bean adds balance rows. confirm and onDismiss are passed unchanged to the content.
 */
@Composable
fun PayPasswordDialog(
    amount: String,
    isServiceCharge: Boolean = false,
    bean:ChargeResultBean?=null,
    confirm: (String) -> Unit,
    onDismiss: () -> Unit
) {

    // DirectionState.BOTTOM anchors the sheet to the bottom edge. The same onDismiss goes both to
    // the dialog and to the content, so the dialog's own dismissal and the close button reach one
    // callback.
    AnyPopDialog(properties = AnyPopDialogProperties(direction = DirectionState.BOTTOM), onDismiss = onDismiss) {
        PayPasswordDialogContent(amount = amount, isServiceCharge, bean,confirm,onDismiss)
    }
}

@Composable
fun PayPasswordDialogContent(
    amount: String,
    isServiceCharge: Boolean,
    bean:ChargeResultBean?,
    confirm: (String) -> Unit,
    onDismiss: () -> Unit
) {

    // Six empty strings fix the password length at six. A slot counts as filled when its string is
    // non-empty, the same test PayPasswordDialogPassword uses to draw its dot. remember keeps the
    // entries across recompositions, and each new composition of the content starts blank.
    val passwordList = remember { mutableStateListOf<String>("", "", "", "", "", "") }
    // Twelve labels in three columns give four rows: 1-9, then a blank spacer, 0 and the delete
    // key "x". PayPasswordDialogKeyboardItem branches on exactly "" and "x", so renaming either
    // label changes which key is inert or deletes.
    val keyboardList = remember {
        mutableStateListOf<String>("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "x")
    }

    // A Box is used so the close button can overlay the column at TopEnd. navigationBarsPadding
    // keeps the keypad above the system navigation bar.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .background(Color.White, shape = RoundedCornerShape(15.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            SpacerHeight(16.dp)
            Text(
                text = "请输入支付密码",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 15.sp, fontWeight = FontWeight.Medium)
            )

            // In service-charge mode the amount is printed as a plain fee line even when it is
            // empty. Otherwise the large amount appears only for a non-empty amount, so "" shows
            // no amount line at all.
            if (isServiceCharge){
                SpacerHeight(16.dp)
                Text(
                    text = "手续费：￥$amount",
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }else{
                if (amount.isNotEmpty()) {
                    SpacerHeight(16.dp)
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xFF2F2F2F),
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = harmonyBlackFontFamily
                                )
                            ) {
                                append("￥")
                            }

                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xFF2F2F2F),
                                    fontSize = 36.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = harmonyBlackFontFamily
                                )
                            ) {
                                append(amount)
                            }
                        },

                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
            }

            // Inside apply, money, leftText and rightText refer to the bean's properties. The
            // balance row appears whenever a bean is passed, but the second row needs both texts
            // to be non-null and non-empty.
            bean?.apply {
                Column(modifier = Modifier) {
                    SpacerHeight(12.dp)
                    // Both Texts sit in one Box. The label stays at the start while the value
                    // fills the width and is end-aligned, so the two appear on one line at
                    // opposite edges.
                    Box(modifier = Modifier.padding(horizontal = 20.dp)){
                        Text("钱包余额", style = TextStyle(color = Color(0xFFB5B5B5), fontSize = 12.sp))
                        Text("￥${money}", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.End, style = TextStyle(color = Color(0xFFB5B5B5), fontSize = 12.sp))
                    }
                }
                if (leftText.isNullOrEmpty().not() && rightText.isNullOrEmpty().not()){
                    SpacerHeight(12.dp)
                    Box(modifier = Modifier.padding(horizontal = 20.dp)){
                        Text(leftText,style = TextStyle(color = Color(0xFFB5B5B5), fontSize = 12.sp))
                        Text(rightText,modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.End, style = TextStyle(color = Color(0xFFB5B5B5), fontSize = 12.sp))
                    }
                }
            }


            SpacerHeight(20.dp)
            // Six fixed columns match the six slots, so the grid is a single row. Each cell gets
            // its index 0 to 5 into passwordList.
            LazyVerticalGrid(
                columns = GridCells.Fixed(6),
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 23.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(passwordList.size) {
                    PayPasswordDialogPasswordCell(passwordList).Content(it)
                }
            }
            SpacerHeight(40.dp)
            // Three columns over twelve labels give four rows. Index 9 is the blank spacer and
            // index 11 is the delete key.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxWidth()
            ) {
                items(keyboardList.size) {
                    // fill the first empty slot, confirm once the last one is filled; "x" clears
                    // the last entered digit
                    PayPasswordDialogKeyboardCell(keyboardList, passwordList, confirm).Content(it)
                }
            }
        }

        IconButton(
            onClick = PayPasswordDialogDismiss(onDismiss),
            modifier = Modifier.align(Alignment.TopEnd),
            content = PayPasswordDialogCloseIcon,
        )
    }
}

@Preview
@Composable
private fun PayPasswordDialogContentPreview() {
    // The preview uses the non-fee branch with a bean whose texts are both set, so both rows
    // render. rightText here is BigDecimal(100.0).toPlainString(), which is "100".
    PayPasswordDialogContent(
        amount = "200", isServiceCharge = false, bean = ChargeResultBean(
            money = BigDecimal("-0.02"),
            leftText = "网络费（单笔交易大于￥5）",
            rightText = BigDecimal(100.0).toPlainString()
        ), confirm = PayPasswordDialogPreviewKeyHandler, onDismiss = PayPasswordDialogPreviewDone
    )
}

/**
 * Only whether context is empty matters; the digit itself is never drawn. aspectRatio(1f) makes
 * the tile as tall as its grid column is wide.
 */
@Composable
fun PayPasswordDialogPassword(context: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(Color(0xFFf7f7f7), shape = RoundedCornerShape(5.dp)),
        contentAlignment = Alignment.Center
    ) {
        // A filled slot shows a 10dp dark dot centred on the light tile, and an empty slot shows
        // the tile alone.
        if (!context.isEmpty()) {
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .background(Color(0xFF2F2F2F), shape = CircleShape)
            )
        }
    }
}

@Preview
@Composable
private fun PayPasswordDialogPasswordPreview() {
    PayPasswordDialogPassword("1")
}

/**
 * The label picks one of three keys: "" is an inert tile, "x" calls onDelete, and any other label
 * is passed to onClick. For example, the "7" key calls onClick("7").
 */
@Composable
fun PayPasswordDialogKeyboardItem(content: String, onClick: (String) -> Unit, onDelete: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .border(0.5.dp, Color(0xFFF2F2F2)),
        contentAlignment = Alignment.Center
    ) {
        // The blank key has no clickable, so taps on it do nothing.
        if (content == "") {
            Box(modifier = Modifier
                .background(Color(0xFFF9F9F9))
                .fillMaxSize())
        } else if (content == "x") {
            Box(modifier = Modifier
                .background(Color(0xFFF9F9F9))
                .fillMaxSize().clickable {
                    onDelete.invoke()
                }, contentAlignment = Alignment.Center) {
                // The empty contentDescription gives the delete icon no spoken label.
                Image(painter = painterResource(R.drawable.icon_pay_password_delete), contentDescription = "")
            }
        } else {
            Box(
                modifier =
                    Modifier
                        .background(Color(0xFFF9F9F9))
                        .fillMaxSize()
                        .clickable { onClick(content) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = content,
                    style = TextStyle(
                        color = Color(0xFF17161E),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = harmonyBlackFontFamily
                    )
                )
            }
        }
    }
}
