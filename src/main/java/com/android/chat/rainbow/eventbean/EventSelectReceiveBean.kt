package com.android.chat.rainbow.eventbean

//选择收款人成功
data class EventSelectReceiveBean(
    val username: String,
    val head: String,
    val userId: String
)
