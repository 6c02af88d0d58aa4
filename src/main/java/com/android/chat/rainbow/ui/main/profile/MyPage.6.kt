package com.android.chat.rainbow.ui.main.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

@Composable
fun ProfileWallet(
    isShowMoney: Boolean = true,
    money: String,
    clickShowMoney: () -> Unit,
    topupClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipper(
                onClick = { topupClick() }
            )
            .padding(horizontal = 12.dp),
        elevation = CardDefaults.cardElevation(4.dp),
        shape = RoundedCornerShape(24.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(24.dp)), // 设置背景色
            contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SpacerHeight(height = 20.dp)
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "我的资产",
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W500
                    )
                    // This only reports the tap; the caller owns isShowMoney and must flip it. The
                    // icon stays the same whichever state is shown.
                    Icon(
                        painter = painterResource(id = R.mipmap.ic_user_eye_open),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.CenterEnd)
                            .clickableNoRipper(
                                onClick = { clickShowMoney() }
                            )
                    )
                }
                SpacerHeight(height = 16.dp)
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = "￥",
                        color = Color(0xFF6A7282),
                        fontSize = 14.sp
                    )
                    SpacerWidth(width = 8.dp)
                    Text(
                        text = if (isShowMoney.not()) "****.**" else money,
                        color = Color.Black,
                        fontSize = 36.sp,
                        fontWeight = FontWeight.Black
                    )
                }
                SpacerHeight(height = 18.dp)

                Row(
                    modifier = Modifier.padding(bottom = 18.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // In a Row, weight(1f) decides the width, so width(140.dp) has no effect. The
                    // two buttons split what is left after the 25dp spacer. For example, with
                    // 320dp inside the Column: (320 − 25) / 2 = 147.5dp each.
                    Box(
                        modifier = Modifier
                            .width(140.dp)
                            .height(40.dp)
                            .weight(1f)
                            .background(
                                color = Color(0xFFF8F8F8),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .clickableNoRipper(
                                onClick = { topupClick() }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "提现",
                            color = Color.Black,
                            fontSize = 14.sp,
                        )
                    }

                    SpacerWidth(width = 25.dp)

                    Box(
                        modifier = Modifier
                            .width(140.dp)
                            .height(40.dp)
                            .weight(1f)
                            .background(
                                color = Color(0xFF476DF3),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .clickableNoRipper(
                                onClick = { topupClick() }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "充值",
                            color = Color.White,
                            fontSize = 14.sp,
                        )
                    }
                }
            }

        }


    }
}
