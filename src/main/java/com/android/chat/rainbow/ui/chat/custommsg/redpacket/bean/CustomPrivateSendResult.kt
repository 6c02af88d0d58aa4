package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.google.gson.annotations.SerializedName

/**
 * 单聊红包 - 发送方
 */
data class CustomPrivateSendResult(
    @SerializedName("createTime")
    val createTime: Long?,
    @SerializedName("effect")
    val effect: Int?,
    @SerializedName("expireTime")
    val expireTime: Int?,
    @SerializedName("fromHead")
    val fromHead: String?,
    @SerializedName("fromUserId")
    val fromUserId: Int?,
    @SerializedName("fromUsername")
    val fromUsername: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("money")
    val money: String?,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("toUserId")
    val toUserId: Int?
)
