package com.android.chat.rainbow.eventbean

//群聊解散
data class EventGroupDismissBean(
    val groupId: String
)
