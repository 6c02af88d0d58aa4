package com.android.chat.rainbow.eventbean

//提现成功
class EventWithdrawSuccessBean
