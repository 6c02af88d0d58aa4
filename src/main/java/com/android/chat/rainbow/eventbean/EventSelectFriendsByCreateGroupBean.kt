package com.android.chat.rainbow.eventbean

//通知创建群组时候选择的好友
data class EventSelectFriendsByCreateGroupBean(
    val userIds: List<String>
)
