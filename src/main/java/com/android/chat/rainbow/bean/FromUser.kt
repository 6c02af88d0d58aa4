package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * 用户类
 *
 */


data class FromUser(
    @SerializedName("head")
    val head: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("no")
    val no: String?,
    @SerializedName("sex")
    val sex: Int?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("vip")
    val vip: Int?,
)
