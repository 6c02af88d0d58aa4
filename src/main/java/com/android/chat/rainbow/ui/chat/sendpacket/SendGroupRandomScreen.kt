/*
 * Renders the form for a group red packet with random amounts, inside a white card. The form has a
 * title row, a count input, a total-money input, the available balance and a remark input. Each
 * value is read from a LiveData on the view model through observeAsState. Every edit goes back
 * through a small Function1 wrapper that calls the matching view-model setter, so the view model
 * is the only owner of the state and the screen recomposes from its updates. Tapping the title
 * sets the packet type to 1. This composable does no validation or arithmetic.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight

/**
 * 拼手气红包：红包个数、总金额、可用余额和祝福语；点标题切换到专属红包
 */
@Composable
fun SendGroupRandomScreen(
    balance: String,
    viewModel: SendGroupRedPacketViewModel
) {
    // amount holds the packet-count text, not a sum of money. It feeds
    // SendGroupRedPacketInputCount and is written back by SetRandomPacketCount. It stays "" until
    // the LiveData first emits.
    val amount by viewModel.amount.observeAsState("")
    val money by viewModel.money.observeAsState("")
    // remark starts as "" and is written back unchanged by SetRandomPacketRemark, so an empty
    // remark stays empty here.
    val remark by viewModel.remark.observeAsState("")
    // groupNum reads 0 until the view model posts a value. It is only handed on to the count
    // input, next to amount.
    val groupNum by viewModel.groupNum.observeAsState(0)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Box(
            modifier = Modifier.background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 0.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SpacerHeight(12.dp)
                // Only the Text in this row has a click handler. The tinted arrow drawn after it
                // does not react to taps.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping the label switches to the exclusive packet
                    Text(
                        text = "拼手气红包",
                        modifier = Modifier
                            .clickableNoRipper(onClick = SwitchToExclusivePacket(viewModel))
                            .padding(end = 5.dp),
                        style = TextStyle(
                            color = Color(0XFFBD9C68),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        ),
                    )
                    Image(
                        painter = painterResource(id = R.mipmap.icon_down_black),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(Color(0XFFBD9C68))
                    )
                }
                SpacerHeight(8.dp)
                // The count label shows only while no count has been typed. With amount "" the
                // label appears; once amount is "3" it is gone.
                if (amount.isEmpty()) {
                    SendGroupRedPacketCountLabel()
                }
                // The count input gets the current text, groupNum and a setter that writes
                // straight to viewModel.setAmount.
                SendGroupRedPacketInputCount(
                    amount,
                    groupNum,
                    SetRandomPacketCount(viewModel)
                )
                SpacerHeight(8.dp)
                // This divider and the one after the money input frame the total-money row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color(0XFFF3F4F6))
                )
                // The money text is passed in unchanged, and edits go to viewModel.setMoney with
                // no parsing here.
                SendGroupRedPacketInputMoney(
                    "总金额",
                    2,
                    money,
                    SetRandomPacketMoney(viewModel)
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color(0XFFF3F4F6))
                )
                SpacerHeight(8.dp)
                // The balance is shown exactly as the caller formatted it. Nothing on this screen
                // compares it with the entered money.
                Text(
                    text = "可用余额：$balance",
                    style = TextStyle(
                        color = Color(0XFF2F2F2F),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    ),
                )
                SpacerHeight(8.dp)
                // The remark field reuses the remark component from the private red-packet screen,
                // wired to this view model's setRemark.
                SendPrivateRedPacketInputRemark(
                    remark,
                    SetRandomPacketRemark(viewModel)
                )
                SpacerHeight(40.dp)
            }
        }
    }
}
