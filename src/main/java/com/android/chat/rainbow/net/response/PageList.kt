package com.android.chat.rainbow.net.response

/**
 * Description:服务器返回的分页数据
 */
data class PageList<T>(
    val current: Int,
    val pages: Int,
    val total: Int,
    val size: Int,
    val records: MutableList<T>
)
