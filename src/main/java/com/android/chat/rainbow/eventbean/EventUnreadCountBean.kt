package com.android.chat.rainbow.eventbean

//未读消息
data class EventUnreadCountBean(
    val msgCount: Long
)
