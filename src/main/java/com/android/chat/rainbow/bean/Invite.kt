/*
 * Holds one user record that Gson fills from JSON. @SerializedName ties each property to its JSON
 * key, so a Kotlin property can be renamed without changing parsing.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, and a key absent from the JSON leaves its property null. Times
 * arrive as raw strings and are never parsed here.
 */
data class Invite(
    @SerializedName("banned")
    val banned: Boolean?,
    @SerializedName("bannedEndTime")
    val bannedEndTime: String?,
    @SerializedName("head")
    val head: String?,
    @SerializedName("invite")
    val invite: InviteX?,
    @SerializedName("inviteUserId")
    val inviteUserId: Int?,
    @SerializedName("lastMsgTime")
    val lastMsgTime: String?,
    @SerializedName("no")
    val no: String?,
    @SerializedName("offlineTime")
    val offlineTime: String?,
    @SerializedName("rank")
    val rank: Int?,
    @SerializedName("source")
    val source: Int?,
    @SerializedName("userId")
    val userId: Int?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("vip")
    val vip: Int?
)
