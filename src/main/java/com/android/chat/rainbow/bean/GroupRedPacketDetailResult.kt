/*
 * Holds the details of one group red packet as parsed by Gson, including the sender's fields, a
 * Luck value and the list of Rob entries.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has no default, so any key missing from the JSON leaves that
 * property null, and callers must check for null before using it.
 */
data class GroupRedPacketDetailResult(
    @SerializedName("amount") val amount: Int?,
    @SerializedName("appointUserId") val appointUserId: String?,
    @SerializedName("betweenTime") val betweenTime: String?,
    @SerializedName("createTime") val createTime: String?,
    @SerializedName("groupId") val groupId: Int?,
    @SerializedName("head") val head: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("luck") val luck: Luck?,
    @SerializedName("money") val money: String?,
    @SerializedName("money2") val money2: String?,
    @SerializedName("remark") val remark: String?,
    @SerializedName("robList") val robList: List<Rob>?,
    @SerializedName("status") val status: Int?,
    @SerializedName("type") val type: Int?,
    @SerializedName("userId") val userId: Int?,
    @SerializedName("username") val username: String?,
)
