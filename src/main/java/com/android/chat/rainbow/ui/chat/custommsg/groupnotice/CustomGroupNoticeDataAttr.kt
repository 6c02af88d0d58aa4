/*
 * Gson model for notice attributes about the group's boss; all fields are nullable, so missing
 * keys become null.
 */
package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

import com.google.gson.annotations.SerializedName

data class CustomGroupNoticeDataAttr(
    @SerializedName("bossHead")
    val bossHead: String?,
    @SerializedName("bossId")
    val bossId: Int?,
    @SerializedName("bossUsername")
    val bossUsername: String?,
    @SerializedName("bossVip")
    val bossVip: Int?
)
