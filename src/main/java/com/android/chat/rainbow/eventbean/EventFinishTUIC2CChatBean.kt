package com.android.chat.rainbow.eventbean

//结束私人聊天窗口
class EventFinishTUIC2CChatBean
