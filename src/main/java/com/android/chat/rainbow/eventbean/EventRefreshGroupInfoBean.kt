package com.android.chat.rainbow.eventbean

//刷新群聊信息
class EventRefreshGroupInfoBean
