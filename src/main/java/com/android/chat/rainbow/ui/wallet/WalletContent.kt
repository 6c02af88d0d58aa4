/*
 * Draws the wallet from two States the caller owns: see chooses between the balance and a mask,
 * and money supplies the balance text. The screen never changes state itself; the eye icon, the
 * two buttons and the bill and customer-service entries pass their clicks to objects built from
 * the activity, and SeeToggleClick also receives see. Only the bank-card entry starts its activity
 * directly. Because see.value and money.value are read here, a change to either recomposes the
 * screen.
 */
package com.android.chat.rainbow.ui.wallet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.wallet.bankcard.BankCardListActivity
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The wallet home: the balance (hidden as asterisks when see is false), top-up and withdraw, then
 * the bill list, the bank cards and customer service. inertia lets the page scroll.
 */
@Composable
fun WalletContent(
    activity: WalletActivity,
    inertia: Boolean,
    see: State<Boolean>,
    money: State<String>
) {
    // The status bar is transparent; statusBarsPadding on the inner Column keeps content below it.
    rememberSystemUiController().setStatusBarColor(Color.Transparent, darkIcons = true)
    // navigationBarsPadding on the Surface keeps the bottom content clear of the navigation bar.
    Surface(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding(), color = Color(0xFFF7F7F7)
    ) {
        // With inertia false the content is still measured at full height but cannot be dragged,
        // so anything taller than the screen stays out of reach.
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState(), enabled = inertia)
        ) {
            TitleBar(title = "钱包", leftClick = FinishClick(activity))
            Column(
                Modifier
                    .padding(horizontal = 12.dp, vertical = 10.dp)
                    .fillMaxWidth()
                    .background(Color(0xFF476DF3), RoundedCornerShape(16.dp))
                    .padding(horizontal = 22.dp, vertical = 20.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("余额(元)", style = TextStyle(color = Color.White, fontSize = 14.sp))
                    SpacerWidth(8.dp)
                    // The icon follows see: open eyes while the balance is visible, closed eyes
                    // while it is masked.
                    Image(
                        painterResource(if (see.value) R.drawable.icon_login_eyes_open else R.drawable.icon_login_eyes_close),
                        "",
                        modifier = Modifier
                            .size(18.dp)
                            .clickableNoRipper(onClick = SeeToggleClick(activity, see))
                    )
                }
                SpacerHeight(12.dp)
                // The mask is always four asterisks, so hiding does not reveal the balance's
                // length; for example, "1234.56" shows as "****".
                Text(
                    if (see.value) money.value else "****",
                    style = TextStyle(
                        color = Color.White, fontSize = 30.sp,
                        fontWeight = FontWeight.Medium, fontFamily = harmonyBlackFontFamily
                    )
                )
                SpacerHeight(20.dp)
                // Both buttons take weight(1f), so they split the row equally after the 16dp gap;
                // a 300dp row gives each 142dp.
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    CommonButton(
                        Modifier.weight(1f), "充值", height = 40.dp, color = Color.White,
                        textColor = Color(0xFF476DF3), onClick = TopUpClick(activity)
                    )
                    // 0x33FFFFFF is white at about 20% alpha, so the withdraw button shows as a
                    // light tint over the blue card.
                    CommonButton(
                        Modifier.weight(1f), "提现", height = 40.dp, color = Color(0x33FFFFFF),
                        onClick = WithdrawClick(activity)
                    )
                }
            }
            // The second card holds the list entries; the parent's vertical padding leaves 10dp
            // above and below it.
            Column(
                Modifier
                    .padding(horizontal = 12.dp, vertical = 10.dp)
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(16.dp))
            ) {
                WalletEntry(R.drawable.icon_wallet_bill, "账单", BillClick(activity))
                // Unlike the other entries, this one launches BankCardListActivity directly,
                // passing DISPLAY_TYPE.
                WalletEntry(R.drawable.icon_wallet_bank_card, "银行卡") {
                    BankCardListActivity.launch(activity, BankCardListActivity.DISPLAY_TYPE)
                }
                WalletEntry(R.drawable.icon_wallet_customer, "联系客服", ContactIntoClick(activity))
            }
        }
    }
}

/**
 * One list entry: the clickable comes before the padding, so the whole row, padding included, is
 * the tap target.
 */
@Composable
private fun WalletEntry(icon: Int, title: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickableNoRipper(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(icon), "", modifier = Modifier.size(24.dp))
        SpacerWidth(14.dp)
        Text(title, style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 15.sp))
        // The weighted Spacer takes all leftover width, pushing the ">" to the right edge.
        Spacer(Modifier.weight(1f))
        Box(contentAlignment = Alignment.Center) {
            Text(">", style = TextStyle(color = Color(0xFFB5B5B5), fontSize = 15.sp))
        }
    }
}
