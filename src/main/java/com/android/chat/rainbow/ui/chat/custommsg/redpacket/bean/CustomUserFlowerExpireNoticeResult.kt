/*
 * Payload of a red packet expiry notice, with every field nullable and filled by Gson from the
 * JSON key named in its annotation.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.google.gson.annotations.SerializedName

data class CustomUserFlowerExpireNoticeResult(
    @SerializedName("billId")
    val billId: Int?,
    @SerializedName("friendUserId")
    val friendUserId: Int?,
    @SerializedName("friendUsername")
    val friendUsername: String?,
    @SerializedName("money")
    val money: String?,
    @SerializedName("returnTime")
    val returnTime: String?
)
