package com.android.chat.rainbow.eventbean

import com.android.chat.rainbow.bean.BankSportListData

//银行卡选择成功
data class EventSelectSportBankCardBean(
    val data: BankSportListData
)
