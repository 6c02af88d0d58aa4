/*
 * Pairs a display name that can be changed with a fixed Long time value.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

data class TimeBean(var name: String, val time: Long)
