package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The withdraw screen: the chosen channel (tap to change it), the amount with the balance and
 * "withdraw all", the channel's tips, and the submit button.
 */
@Composable
fun WithdrawActivityContent(
    withdrawWayClickAction: () -> Unit,
    money: State<String>,
    value: State<String>,
    allWithdrawAction: () -> Unit,
    finishFunc: () -> Unit,
    selectWithdrawTypeBean: State<WithdrawTypeBean?>,
    changeValueFunction: (String) -> Unit,
    withdrawAction: () -> Unit
) {
    rememberSystemUiController().setStatusBarColor(Color.Transparent, darkIcons = true)
    Surface(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding(), color = Color(0xFFF7F7F7)
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
        ) {
            TitleBar(title = "提现", leftClick = finishFunc)
            val bean = selectWithdrawTypeBean.value
            WithdrawItem(bean?.payIcon ?: 0, bean?.payName ?: "", onclick = withdrawWayClickAction)
            SpacerHeight(10.dp)
            Column(Modifier.padding(vertical = 16.dp)) {
                WithdrawPageInputItem(money.value, value.value, changeValueFunction, allWithdrawAction)
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                listOf(bean?.tip ?: "", bean?.tip2 ?: "").filter { it.isNotEmpty() }.forEach {
                    Text(it, style = TextStyle(color = Color(0xFF999999), fontSize = 12.sp))
                }
            }
            Spacer(Modifier.weight(1f))
            CommonButton(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 30.dp), "立即提现",
                onClick = withdrawAction
            )
        }
    }
}
