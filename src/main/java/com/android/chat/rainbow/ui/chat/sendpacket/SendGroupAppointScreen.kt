/*
 * Compose card form for sending an exclusive red packet to one group member. It reads money,
 * remark, avatar and username from the view model's LiveData and shows them as Compose state.
 * Every edit goes back through the view model's setters and is never kept locally, so the screen
 * redraws only when that LiveData emits. Tapping the recipient row opens the group member list for
 * groupId. The balance is shown exactly as the caller passes it.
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberListActivity
import com.android.chat.rainbow.view.SpacerHeight

/**
 *用户发送红包页面
 */

@Composable
fun SendGroupAppointScreen(
    balance: String,
    groupId: String,
    viewModel: SendGroupRedPacketViewModel
) {
    // Read here during composition so the recipient click lambda can launch an activity with it
    // later.
    val context = LocalContext.current
    // An empty string is shown until the LiveData emits, and each later emission recomposes the
    // screen. The same pattern applies to the next three values.
    val money by viewModel.money.observeAsState("")
    val remark by viewModel.remark.observeAsState("")
    val head by viewModel.head.observeAsState("")
    val username by viewModel.username.observeAsState("")
    val elevation = CardDefaults.cardElevation(
        defaultElevation = 4.dp
    )

    val shape = RoundedCornerShape(
        16.dp
    )

    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = shape,
        elevation = elevation,
    ) {
        // The white background fills the card's own area, so the content sits on white within the
        // card's rounded shape and elevation.
        Box(
            modifier = Modifier.background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = 12.dp,
                        vertical = 0.dp
                    )
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SpacerHeight(12.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "专属红包",
                        modifier = Modifier
                            .clickableNoRipper {
                                // Only the label text reacts to taps, including its 5dp end
                                // padding. The arrow image beside it has no click handler. The
                                // fixed value 2 is passed as is.
                                viewModel.setType(2)
                            }
                            .padding(
                                start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp
                            ),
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
                // The screen only shows head and username and never writes them. They change only
                // through the view model. The click opens the member list for this groupId.
                SendGroupRedPacketReceivePerson(head, username) {
                    GroupNumberListActivity.launch(context, groupId)
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(
                            Color(0XFFF3F4F6)
                        )
                )
                // The field shows the observed money rather than its own buffer, so typed text
                // appears only after setMoney leads to a new value on the money LiveData.
                SendGroupRedPacketInputMoney(
                    "金额",
                    1,
                    money,
                    {
                        viewModel.setMoney(it)
                    }
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(
                            Color(0XFFF3F4F6)
                        )
                )
                SpacerHeight(8.dp)
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The balance is printed as given and is not compared with the entered money
                    // anywhere on this screen.
                    Text(
                        text = "可用余额：$balance",
                        style = TextStyle(
                            color = Color(0XFF2F2F2F),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        ),
                    )
                }
                SpacerHeight(8.dp)

                // Like the amount field, the remark shown is the observed value and each change is
                // passed to setRemark.
                SendPrivateRedPacketInputRemark(remark) {
                    viewModel.setRemark(it)
                }
                // The 40dp bottom gap is the last element inside the padded column, below the
                // remark input.
                SpacerHeight(40.dp)
            }
        }
    }
}

/**
 * The preview creates a fresh view model with balance "0.00" and an empty group id, so the layout
 * renders without a host screen.
 */
@Composable
@Preview
private fun SendGroupRandomScreenPreview() {
    SendGroupAppointScreen("0.00", "", SendGroupRedPacketViewModel())
}
