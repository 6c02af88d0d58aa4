package com.android.chat.rainbow.eventbean

//刷新排名信息
class EventRefreshRankBean
