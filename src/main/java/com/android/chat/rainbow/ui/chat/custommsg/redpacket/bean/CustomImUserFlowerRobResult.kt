/*
 * Plain Gson payload of a friend red packet claim, shared by the rob and expire messages. Its
 * fromUserId decides how the claim summary is worded.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.google.gson.annotations.SerializedName

data class CustomImUserFlowerRobResult(
    @SerializedName("createTime")
    val createTime: Long?,
    @SerializedName("effect")
    val effect: Int?,
    @SerializedName("fromUserId")
    val fromUserId: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("money")
    val money: String?,
    @SerializedName("receiveTime")
    val receiveTime: Long?,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("toUserId")
    val toUserId: String?
)
