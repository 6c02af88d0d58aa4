package com.android.chat.rainbow.eventbean

//刷新指定群聊的数据信息
data class EventRefreshGroupNumberInfoBean(
    val groupId: String
)
