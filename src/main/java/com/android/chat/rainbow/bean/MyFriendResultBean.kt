/*
 * Holds one friend record read from JSON by Gson, whose @SerializedName keys sit on the backing
 * fields, plus local list state for selection, letter grouping and friendship.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class MyFriendResultBean(
    @field:SerializedName("head")
    val head: String?,
    @field:SerializedName("no")
    val no: String?,
    @field:SerializedName("offlineTime")
    val offlineTime: String?,
    @field:SerializedName("offlineTime2")
    val offlineTime2: Int?,
    @field:SerializedName("onlineStatus")
    val onlineStatus: Int?,
    @field:SerializedName("remark")
    val remark: String?,
    @field:SerializedName("sex")
    val sex: Int?,
    @field:SerializedName("signature")
    val signature: String?,
    @field:SerializedName("source")
    val source: Int?,
    @field:SerializedName("userId")
    val userId: Int?,
    @field:SerializedName("username")
    val username: String?,
    @field:SerializedName("vip")
    val vip: Int?,
    @field:SerializedName("noBeautiful")
    val noBeautiful: Boolean,
    var isSelect: Boolean,
    @Transient
    var isEnableSelect: Boolean=true,
    var firstLetter: String?="a",
    var isFriend: Boolean = false,
)
