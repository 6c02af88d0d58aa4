package com.android.chat.rainbow.eventbean

//设置好友备注成功
data class EventSetFriendRemarkBean(
    val remark: String
)
