package com.android.chat.rainbow.ui.chat.custommsg

/**
 * 响应结构
 */
data class CustomResponse<T>(
    val data: T,
    val businessID: String
)
