package com.android.chat.rainbow.eventbean

//添加银行卡成功
class EventAddBankCardSuccessBean
