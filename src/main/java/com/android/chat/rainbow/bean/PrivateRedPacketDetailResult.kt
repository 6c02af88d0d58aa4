/*
 * Holds the detail of one private red packet, which Gson fills from the JSON key named in each
 * SerializedName annotation.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, and a missing key leaves one null.
 */
data class PrivateRedPacketDetailResult(
    @SerializedName("createTime") val createTime: String?,
    @SerializedName("effect") val effect: Int?,
    @SerializedName("fromUser") val fromUser: FromUser?,
    @SerializedName("id") val id: String?,
    @SerializedName("money") val money: String?,
    @SerializedName("money2") val money2: String?,
    @SerializedName("receiveTime") val receiveTime: String?,
    @SerializedName("remark") val remark: String?,
    @SerializedName("status") val status: Int?,
    @SerializedName("toUser") val toUser: ToUser?
)
