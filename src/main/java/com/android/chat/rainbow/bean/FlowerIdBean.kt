package com.android.chat.rainbow.bean

/**
 * 鲜花id
 */
data class FlowerIdBean(var flowerId: String)
