/*
 * Holds one app version record: its number, remarks, update content, update address and state.
 */
package com.android.chat.rainbow.bean

data class ApkMsgResultBean(
    val createTime: String,
    val delFlag: Int,
    val id: Int,
    val updateAddress: String,
    val updateContent: String,
    val updateState: Int,
    val updateTime: String,
    val verInformat: String,
    val verNumber: Int,
    val verRemark: String
)
