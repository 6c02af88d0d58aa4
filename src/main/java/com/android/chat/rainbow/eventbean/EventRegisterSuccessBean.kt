package com.android.chat.rainbow.eventbean

//注册成功
class EventRegisterSuccessBean(
    val account: String,
    val pass: String,
    val question: String,
    val twoPass: String
)
