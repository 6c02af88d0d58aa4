package com.android.chat.rainbow.eventbean

//结束群聊天窗口
class EventFinishTUIGroupChatBean
