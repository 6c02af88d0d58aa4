package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.android.chat.rainbow.bean.BankData
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.wallet.bankcard.BanCardListPageAddItem
import com.android.chat.rainbow.ui.wallet.bankcard.BanCardListPageItem
import com.android.chat.rainbow.view.SpacerHeight

/**
 * Picks the bound card to withdraw to; the last row adds a card.
 */
@Composable
fun WithdrawBankCardDialog(
    list: List<BankData>,
    onDismiss: () -> Unit,
    onSelect: (BankData) -> Unit,
    third: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(Color(0xFFF9FAFC), RoundedCornerShape(15.dp))
                .padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "选择银行卡",
                style = TextStyle(color = Color(0xFF17161E), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            )
            SpacerHeight(12.dp)
            LazyColumn(
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = 430.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                items(list.size) { index ->
                    val card = list[index]
                    BanCardListPageItem(
                        Modifier.clickableNoRipper { onSelect(card) },
                        card.logo ?: "", card.bank ?: "", card.number ?: "", card.bgImg ?: "",
                        card.isSelect, true
                    )
                }
                item { BanCardListPageAddItem(onClick = third) }
            }
        }
    }
}
