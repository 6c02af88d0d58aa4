package com.android.chat.rainbow.net.response

/**
 * Description:服务器返回数据的基类
 */
data class Response<T>(
    val code: Int,
    val message: String,
    val token : String?,
    val userId : String?,
    val timestamp: String,
    val success: Boolean,
    val result: T?
)
