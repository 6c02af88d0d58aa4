/*
 * One red packet detail row; all text fields are nullable strings.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

data class RedRacketDetailItemBean(
    val head: String?,
    val username: String?,
    val money: String?,
    val time: String?,
    val isLuck: Boolean,
    val userId: Int,
)
