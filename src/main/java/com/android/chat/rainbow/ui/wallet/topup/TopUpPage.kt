/*
 * Defines the stateless Compose pieces of a top-up screen: a balance card, two styles of
 * selectable amount tiles, an amount entry field and a payment-method row. None of them holds
 * state. Each gets its selection flag or text from the caller and reports taps, edits or focus
 * changes through the lambdas it is given, so the caller keeps which tile or method is selected
 * and what the field contains. Private preview functions render each piece with fixed sample
 * values.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ext.formatZeroMoney
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/**
 * Shows the balance string after a currency sign on top of a card image. The string is printed as
 * given, with no formatting here.
 */
@Composable
fun TopUpMoney(money: String) {
    // The Row below uses matchParentSize, which does not take part in measuring the Box, so the
    // Image alone sets the card's size and the text is laid over it.
    Box(
        modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.mipmap.bg_cards_small),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillBounds
        )
        // The 28dp start padding keeps the text inside the card artwork, and vertical centering
        // places the text block in the middle of the card's height.
        Row(
            modifier = Modifier
                .matchParentSize()
                .padding(start = 28.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Bottom alignment lines up the 16sp sign and the 28sp amount along their bottom
                // edges. The 4dp bottom padding on the sign then lifts it slightly off that line.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = "￥",
                        modifier = Modifier.padding(bottom = 4.dp),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = harmonyBlackFontFamily
                        )
                    )
                    Text(
                        text = money,
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = harmonyBlackFontFamily
                        )
                    )
                }
                SpacerHeight(10.dp)
                Text(
                    text = "资产余额",
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
    }
}

/**
 * A bordered grid tile for a preset amount. The price goes through formatZeroMoney before "元" is
 * appended, and isSelect alone picks between the highlighted and plain colours and text styles.
 */
@Composable
fun TopUpGridItem(
    price: String,
    isSelect: Boolean,
    onClick: () -> Unit
){
    // The click modifier comes before background and border, so the whole rounded tile, including
    // its border, responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipper {
                onClick()
            }
            .background(
                if (isSelect) Color(0x1A476DF3) else Color(0xFFFFFFFF),
                RoundedCornerShape(8.dp)
            )
            .border(
                1.dp,
                if (isSelect) Color(0xFF476DF3) else Color(0xFFD6D6D6),
                RoundedCornerShape(8.dp)
            ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Together with spacedBy(12dp), these 6dp spacers add top and bottom inset around the
        // single row, because spacing is only inserted between children.
        SpacerHeight(height = 6.dp)
        // Both styles share the size and font family, so selecting a tile changes only the colour
        // and weight and the tile does not resize.
        val textStyle = if (isSelect) {
            TextStyle(
                color = Color(0xFF476DF3),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = harmonyBlackFontFamily
            )
        } else {
            TextStyle(
                color = Color.Gray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = harmonyBlackFontFamily
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            Image(
                painter = painterResource(id = R.mipmap.ic_recharge_coin),
                contentDescription = "",
                modifier = Modifier.size(28.dp, 28.dp)
            )
            Text(
                text = "${price.formatZeroMoney()}元",
                style = textStyle
            )
        }
        SpacerHeight(height = 6.dp)
    }
}

/**
 * A full-width 90dp banner-style amount option whose background image is swapped on isSelect.
 * Unlike TopUpGridItem, the price is appended exactly as passed, without formatZeroMoney.
 */
@Composable
fun TopUpItem(
    price: String,
    isSelect: Boolean,
    onClick: () -> Unit
){
    // Horizontal padding is applied before the size and click modifiers, so the 20dp side margins
    // are outside the tappable area. The run block just returns this modifier with the click
    // handler appended.
    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(90.dp).run {
                clickableNoRipper {
                    onClick()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(
                id = if (isSelect) R.drawable.icon_top_up_select
                else R.drawable.icon_top_up_unselect
            ),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights 1f and 2f split the row one third to two thirds. On a 360dp screen the inner
            // width is 320dp, giving about 107dp for the price and 213dp for the labels.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // Both spans draw white text, so their contrast depends on the background image
                // drawn underneath. The sign stays small (15sp) next to the 26sp amount inside a
                // single Text.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = Color.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = harmonyBlackFontFamily
                            )
                        ){
                            append("￥")
                        }
                        withStyle(
                            style = SpanStyle(
                                color = Color.White,
                                fontSize = 26.sp,
                                fontWeight = FontWeight.Black,
                                fontFamily = harmonyBlackFontFamily
                            )
                        ){
                            append(price)
                        }
                    }
                )
            }
            // The 16dp spacer sits inside the weighted Row, so it takes space out of the labels'
            // two-thirds share and not out of the price box.
            Row(
                modifier = Modifier.weight(2f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SpacerWidth(width = 16.dp)
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "会员卡",
                        style = TextStyle(
                            color = Color(0xFF666666),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Black,
                            fontFamily = harmonyBlackFontFamily
                        )
                    )
                    Text(
                        text = "充值享优惠",
                        style = TextStyle(
                            color = Color(0xFF666666),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }
        }
    }
}

/**
 * Preview of the balance card with a sample amount.
 */
@Preview(showBackground = true)
@Composable
private fun lookTopUpMoney(){
    TopUpMoney(
        money = "8888.88"
    )
}

/**
 * Preview of an unselected grid tile, with a callback value supplied for the click.
 */
@Preview(showBackground = true)
@Composable
private fun lookGridTopUpMoney(){
    TopUpGridItem(
        price = "100",
        isSelect = false,
        onClick = LookGridTopUpMoneyClick
    )
}

/**
 * A single-line amount field whose text is fully owned by the caller. Each edit reaches
 * onChangeValue unchanged, and the field only shows what value the caller passes back.
 * KeyboardType.Number only chooses the keyboard layout.
 */
@Composable
fun InputPrice(
    focusRequester: FocusRequester,
    onFocusChanged: (Boolean) -> Unit,
    value: String,
    onChangeValue: (String) -> Unit
){
    // Read during composition, so the Done action below can clear focus from whichever node
    // currently holds it.
    val focusManager = LocalFocusManager.current
    // Grey fill and a matching border on the same 10dp shape, with both outline colours
    // transparent, make the field a flat grey box that looks the same focused or not.
    OutlinedTextField(
        value = value,
        onValueChange = onChangeValue,
        modifier = Modifier
            .padding(horizontal = 22.dp)
            .fillMaxWidth()
            .background(Color(0xFFF6F6F6), RoundedCornerShape(10.dp))
            .onFocusChanged {
                // Fires on every focus change, including the loss of focus caused by Done. The
                // caller therefore also learns when the keyboard is dismissed that way.
                onFocusChanged(it.isFocused)
            }
            .focusRequester(focusRequester)
            .border(1.dp, Color(0xFFF6F6F6),RoundedCornerShape(10.dp)),
        textStyle = TextStyle(
            color = Color(0xFFAAAAAA),
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
        ),
        placeholder = {
            Text(text = "请输入充值金额")
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.clearFocus()
            }
        ),
        singleLine = true,
        shape = RoundedCornerShape(10.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent
        )
    )
}

/**
 * Preview of the empty field showing its placeholder. A fresh FocusRequester is enough here
 * because nothing requests focus.
 */
@Preview(showBackground = true)
@Composable
private fun InputPricePreview(){
    InputPrice(
        focusRequester = FocusRequester(),
        onFocusChanged = InputPricePreviewBoolean,
        value = "",
        onChangeValue = InputPricePreviewText
    )
}

/**
 * One payment-method row: an icon, a title and a check mark chosen by isSelect. The caller decides
 * which row is selected and updates it from onClick.
 */
@Composable
fun TopUpPayTypeItem(
    icon: Int,
    title: String,
    isSelect: Boolean,
    onClick: () -> Unit
){
    // Modifier order matters here. The 8dp horizontal padding comes before the click modifier and
    // stays outside the tap area, while the 20dp vertical padding comes after it and enlarges the
    // tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .clickableNoRipper {
                onClick()
            }
            .padding(vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier.size(26.dp)
        )
        SpacerWidth(width = 14.dp)
        // Titles are capped at 200dp and one line, so longer text ends in an ellipsis instead of
        // pushing the check mark.
        Text(
            text = title,
            modifier = Modifier.widthIn(max = 200.dp),
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 14.sp
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The weighted spacer takes all remaining width, which keeps the check mark at the row's
        // end whatever the title length.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(
                id = if(isSelect) R.drawable.icon_top_up_check else R.drawable.icon_top_up_uncheck
            ),
            contentDescription = "",
            modifier = Modifier.size(18.dp)
        )
    }
}

/**
 * Preview of a selected row with a sample icon and title.
 */
@Preview(showBackground = true)
@Composable
private fun TopUpPayTypeItemPreview(){
    TopUpPayTypeItem(
        icon = R.drawable.icon_top_up_alipay,
        title = "支付宝",
        isSelect = true,
        onClick = TopUpPayTypeItemPreviewClick
    )
}
