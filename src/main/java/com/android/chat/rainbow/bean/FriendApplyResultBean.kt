package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * 好友申请返回Bean类
 *
 */

data class FriendApplyResultBean(
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("friendId")
    val friendId: Int?,
    @SerializedName("head")
    val head: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("sex")
    val sex: Int?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("updateTime")
    val updateTime: String?,
    @SerializedName("userId")
    val userId: Int?,
    @SerializedName("userNo")
    val userNo: String?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("vip")
    val vip: Int?
)
