/*
 * Holds a red packet grab result parsed by Gson from JSON: the grabber's details and amount, plus
 * the sender's details. Each property takes the JSON key named in its @SerializedName, and all are
 * nullable, so a missing key leaves that property null.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.google.gson.annotations.SerializedName

/**
 * Money values stay as String text, while times are Long.
 */
data class CustomImGrpRobResult(

    @SerializedName("appointUserId")
    val appointUserId: List<Int>?,
    @SerializedName("robHead")
    val robHead: String?,
    @SerializedName("robMoney")
    val robMoney: String?,
    @SerializedName("robNo")
    val robNo: String?,
    @SerializedName("robTime")
    val robTime: Long?,
    @SerializedName("robUserId")
    val robUserId: String?,
    @SerializedName("robUsername")
    val robUsername: String?,
    @SerializedName("sendAmount")
    val sendAmount: Int?,
    @SerializedName("sendId")
    val sendId: String?,
    @SerializedName("sendMoney")
    val sendMoney: String?,
    @SerializedName("sendRemark")
    val sendRemark: String?,
    @SerializedName("sendTime")
    val sendTime: Long?,
    @SerializedName("sendType")
    val sendType: Int?,
    @SerializedName("sendUserId")
    val sendUserId: String?,
    @SerializedName("sendUsername")
    val sendUsername: String?,
)
