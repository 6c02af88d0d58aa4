/*
 * Holds one Gson-parsed record that links a red packet, its sender, a user and a group to two
 * money amounts.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * money, money2 and createTime stay strings, so callers must parse them before math or time
 * handling. Every field may be null.
 */
data class Luck(
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("groupId")
    val groupId: Int?,
    @SerializedName("head")
    val head: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("money")
    val money: String?,
    @SerializedName("money2")
    val money2: String?,
    @SerializedName("redPacketId")
    val redPacketId: Int?,
    @SerializedName("sendUserId")
    val sendUserId: Int?,
    @SerializedName("userId")
    val userId: Int?,
    @SerializedName("username")
    val username: String?
)
