package com.android.chat.rainbow.eventbean

//群助手加群申请
class EventGroupHelperApplyBean
