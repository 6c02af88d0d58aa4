package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.google.gson.annotations.SerializedName

/**
 * 抢红包返回实体
 */
data class CustomImGrpRobEndResult(

    @SerializedName("appointUserId") val appointUserId: List<String>?,
    @SerializedName("lastRobTime") val lastRobTime: Long?,
    @SerializedName("luckRobHead") val luckRobHead: String?,
    @SerializedName("luckRobMoney") val luckRobMoney: String?,
    @SerializedName("luckRobUserId") val luckRobUserId: Int?,
    @SerializedName("luckRobUsername") val luckRobUsername: String?,
    @SerializedName("sendAmount") val sendAmount: Int?,
    @SerializedName("sendId") val sendId: String?,
    @SerializedName("sendMoney") val sendMoney: String?,
    @SerializedName("sendRemark") val sendRemark: String?,
    @SerializedName("sendTime") val sendTime: Long?,
    @SerializedName("sendType") val sendType: Int?,
    @SerializedName("sendUserId") val sendUserId: String?,
    @SerializedName("betweenTime") val betweenTime: String?,


    @SerializedName("sendUsername") val sendUsername: String?,

    )
