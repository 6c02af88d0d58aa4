/*
 * Holds one group member's record as parsed by Gson: nullable fields for each server key, plus
 * mutable fields that can be changed after parsing.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class GroupNumberResult(
    @SerializedName("banned") val banned: Boolean?,
    @SerializedName("bannedEndTime") val bannedEndTime: String?,
    @SerializedName("head") val head: String?,
    @SerializedName("invite") val invite: Invite?,
    @SerializedName("inviteUserId") val inviteUserId: Int?,
    @SerializedName("lastMsgTime") val lastMsgTime: String?,
    @SerializedName("no") val no: String?,
    @SerializedName("offlineTime") val offlineTime: String?,
    @SerializedName("rank") val rank: Int? = 3,
    @SerializedName("source") val source: Int?,
    @SerializedName("userId") val userId: Int?,
    @SerializedName("username") val username: String?,
    @SerializedName("vip") val vip: Int?,
    var pinyin: String,
    @SerializedName("createTime") val createTime: String?,
    var isSelect: Boolean,
    var remark: String?,
    var isFriend: Int,
    @SerializedName("inBlack") val inBlack: Boolean?,

    )
