/*
 * Shows the shared empty-data page with a bank-card icon when there are no cards to list.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import androidx.compose.runtime.Composable

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

/**
 * 银行卡空布局
 */
@Composable
fun BankCardListEmptyItem() {
    GlobalEmptyDataPage("暂无数据", R.drawable.icon_bank_card_list_empty)
}
