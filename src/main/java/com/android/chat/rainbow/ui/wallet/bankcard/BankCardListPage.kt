/*
 * Draws two rows for a bank-card list: a card tile that hides all but the card number's last four
 * characters and can show a selection mark, and a white rounded row for adding a card. Inside the
 * tile's Box, a background image, a text column and an optional check icon are stacked, and later
 * children paint over earlier ones. Neither composable keeps state. The caller supplies the
 * selection flags and the click handler, and the tile is redrawn from those values on each
 * recomposition.
 */
package com.android.chat.rainbow.ui.wallet.bankcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/**
 * Renders one card tile at a fixed 120.dp height; the caller's modifier is applied first, then
 * full width and height. bankCardNumber must have at least four characters, because the substring
 * starts at length - 4 and a shorter string gives a negative start index, which throws.
 */
@Composable
fun BanCardListPageItem(
    modifier: Modifier = Modifier,
    icon: String,
    bankCardName: String,
    bankCardNumber: String,
    bankCardBg: String,
    isSelect: Boolean = false,
    isEnableSelect: Boolean = false
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(120.dp),
        contentAlignment =  Alignment.TopStart
    ){
        // matchParentSize sizes the image to the Box after the other children are measured, so the
        // background stretches (FillBounds ignores aspect ratio) across the tile without changing
        // the tile's size.
        Image(
            painter = painterResource(id = R.mipmap.bg_cards_small),
            contentDescription = "",
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds,
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 32.dp, top = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            // A fixed resource tinted with one constant colour, so every tile shows the same icon.
            Image(
                painter = painterResource(id = R.mipmap.icon_card_grey),
                contentDescription = "",
                modifier = Modifier.size(22.dp),
                colorFilter = ColorFilter.tint(Color(0xffcdd7ff))
            )
            SpacerWidth(10.dp)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                Text(
                    text = bankCardName,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
                SpacerHeight(height = 4.dp)
                Text(
                    text = "储蓄卡",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
                SpacerHeight(height = 25.dp)
                // Only the last four digits of the card number are shown
                val last4Chars = bankCardNumber.substring(startIndex = bankCardNumber.length - 4, endIndex = bankCardNumber.length)
                // Example: "6222021234567890" gives last4Chars "7890" and renders four asterisk
                // groups separated by two spaces, then "7890". The masked part is always four
                // groups, whatever the real length.
                val bankCardTextNumber = "****  ****  ****  ****  $last4Chars"
                Text(
                    text = bankCardTextNumber,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
        // The check image appears only when selection is enabled, and isSelect has no effect
        // otherwise. It is aligned to the tile's vertical centre at the end edge and drawn above
        // the text row because it is declared later.
        if (isEnableSelect) {
            Box(
                modifier = Modifier.align(Alignment.CenterEnd).padding(end = 20.dp),
                contentAlignment = Alignment.TopStart
            ){
                val bankCardCheckIcon = if (isSelect) {
                    R.drawable.icon_bank_card_list_check
                } else {
                    R.drawable.icon_bank_card_list_uncheck
                }
                Image(
                    painter = painterResource(id = bankCardCheckIcon),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}

/**
 * Modifier order matters here: background comes before the click modifier and padding comes after
 * it, so the whole rounded white area, including the 28.dp padding, responds to taps.
 */
@Composable
fun BanCardListPageAddItem(
    onClick: () -> Unit
){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(18.dp)
            )
            .clickableNoRipper(onClick = onClick)
            .padding(28.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        Image(
            painter = painterResource(id = R.drawable.icon_bank_card_list_add),
            contentDescription = "",
            modifier = Modifier.size(30.dp)
        )
        SpacerWidth(15.dp)
        Text(
            text = "添加银行卡",
            style = TextStyle(
                color = Color(0xff2f2f2f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        )
        // The weighted Spacer takes all leftover width, which pushes the trailing arrow image to
        // the row's end edge.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.icon_group_setting_into),
            contentDescription = ""
        )
    }
}
