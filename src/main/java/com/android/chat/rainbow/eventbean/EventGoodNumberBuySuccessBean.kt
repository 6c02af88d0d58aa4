package com.android.chat.rainbow.eventbean

//靓号购买成功
class EventGoodNumberBuySuccessBean
