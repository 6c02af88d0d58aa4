package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * 群组黑名单bean类
 */
data class GroupBlackListResultBean(
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("groupId")
    val groupId: Int?,
    @SerializedName("head")
    val head: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("userId")
    val userId: Int?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("vip")
    val vip: Int?,
    var pinyin: String
)
