/*
 * Three composable pieces of a money-transfer form: an amount entry, a remark entry with a length
 * cap and character counter, and a card showing who receives the transfer. Both entry composables
 * are stateless: the caller holds the text, passes it in as value, and gets each edit through
 * onChangeValue, so nothing changes on screen until the caller updates its state. The recipient
 * card takes a nullable UserInfoResultBean and shows empty text in place of any missing field.
 * Each input composable has a small preview with fixed sample values.
 */
package com.android.chat.rainbow.ui.chat.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/**
 * Renders the centred label, then a row with the currency sign and a large single-line amount
 * field, then a divider. Every edit goes to onChangeValue exactly as typed, so any rule on the
 * amount's format or range is left to the caller.
 */
@Composable
fun TranferInputMoney(value: String, onChangeValue: (String) -> Unit) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

    ) {


        Text(
            "转账金额",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            style = TextStyle(
                color = Color(0xFF010101),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        )

        SpacerHeight(36.dp)

        // ✅ 用一个 Row 将所有元素横向排成一行
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            SpacerWidth(10.dp)

            Text(
                "￥",
                style = TextStyle(
                        color = Color(0xFF99A1AF),
                        fontSize = 28.sp,

                    )
            )
            // KeyboardType.Decimal only asks for a numeric keyboard. It does not stop pasted or
            // otherwise non-numeric text from reaching onChangeValue.
            MyTextFiled(
                value,
                onChangeValue,
                modifier = Modifier
                    .fillMaxWidth(),
                textStyle = TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 52.sp,
                    fontWeight = FontWeight.Companion.Normal,

                    ),
                placeholder = ComposableSingletonsTranferPageKt.amountPlaceholder,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                contentAlignment = Alignment.CenterStart
            )
        }

        SpacerHeight(15.dp)

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(0xFFE7E7E7)
        )
    }
}

@Preview
@Composable
private fun SendPrivateRedPacketInputMoneyPreview() {
    // The preview passes an empty lambda, so typing in the preview never changes the shown value
    // "1".
    TranferInputMoney("1", {})
}


/**
 * A remark field limited to 200 characters, with a "current/limit" counter shown under it at the
 * end of the line.
 */
@Composable
fun TransferInputRemark(value: String, onChangeValue: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            "转账说明（选填）",
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFF6A7282),
                fontSize = 13.sp,

                )
        )

        // This value only feeds the counter text. The edit filter below declares its own 200, so
        // changing the limit means changing both.
        val maxLength = 200

        val remarkLength = value.length

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            MyTextFiled(
                value, { newValue ->
                    val maxLength = 200
                    // An edit that would go past the limit is dropped as a whole, not cut down to
                    // fit. For example, with 195 characters entered, pasting 10 more leaves the
                    // value at 195 because onChangeValue is never called.
                    if (newValue.length <= maxLength) {
                        onChangeValue(newValue)
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                textStyle = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 15.sp
                ),
                placeholder = ComposableSingletonsTranferPageKt.messagePlaceholder,
                contentPadding = PaddingValues(0.dp),
                contentAlignment = Alignment.CenterStart
            )
        }

        // The Text's own align(BottomEnd) decides where the counter sits inside this full-width
        // Box. With a 37-character remark it reads "37/200" at the end side.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            Text(
                text = "$remarkLength/$maxLength",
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
    TransferInputRemark("", {})
}
/**
 * A white card with a "transfer to" label, then a row holding a 48dp avatar with rounded corners
 * beside the name and the ID. With a null userInfo, every field falls back to an empty string, so
 * the card keeps its layout.
 */
@Composable
fun TransferUserInfoView(userInfo: UserInfoResultBean?) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Card(
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SpacerHeight(18.dp)

                Text(
                    "转账给",
                    modifier = Modifier.padding(start = 20.dp),
                    fontSize = 13.sp

                )
                SpacerHeight(12.dp)

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // ContentScale.Crop fills the 48dp square and trims any overflow, and the clip
                    // rounds the corners of the cropped result.
                    AsyncImage(
                        model = userInfo?.head ?: "",
                        contentDescription = "",
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.Crop
                    )//头像

                    SpacerWidth(12.dp)

                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            userInfo?.username ?: "",
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = Color(0xFF0A0A0A),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Companion.Bold
                            )
                        )

                        SpacerHeight(4.dp)

                        // The "ID：" prefix is always shown, so a null userInfo or a null number
                        // leaves the prefix with nothing after it.
                        Text(
                            "ID：" + "${userInfo?.no ?: ""}",
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = Color(0xFF6A7282),
                                fontSize = 13.sp,
                            )
                        )
                    }//right
                }
                SpacerHeight(18.dp)
            }


        }//card
    }//Box
}//fun
