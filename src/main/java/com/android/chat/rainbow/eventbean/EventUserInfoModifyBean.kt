package com.android.chat.rainbow.eventbean

//用户信息修改
class EventUserInfoModifyBean
