/*
 * Gson model of a shared contact card: avatar, user id and user name, each nullable.
 */
package com.android.chat.rainbow.ui.chat.custommsg.businesscard

import com.google.gson.annotations.SerializedName

data class CustomBusinessCardResult(
    @SerializedName("head")
    val head: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("username")
    val username: String?
)
