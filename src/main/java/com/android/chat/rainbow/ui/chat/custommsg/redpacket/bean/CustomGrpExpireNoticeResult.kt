/*
 * Gson-mapped payload of a group red-packet expiry notice; every field is nullable, so a missing
 * JSON key leaves null.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, since Gson maps
 * them by reflection.
 */
@Keep
data class CustomGrpExpireNoticeResult(
    /**
     * 红包Id
     */
    @SerializedName("billId")
    val billId: Int?,
    /**
     * 群Id
     */
    @SerializedName("groupId")
    val groupId: Int?,
    /**
     * 群名
     */
    @SerializedName("groupName")
    val groupName: String?,
    /**
     * 退钱金额
     */
    @SerializedName("money")
    val money: String?,
    @SerializedName("returnTime")
    val returnTime: String?,
)
