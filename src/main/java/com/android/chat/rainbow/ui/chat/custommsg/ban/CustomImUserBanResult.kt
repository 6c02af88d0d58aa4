/*
 * Gson model of the ban payload; each field maps to the JSON key named in its annotation and stays
 * null when that key is absent.
 */
package com.android.chat.rainbow.ui.chat.custommsg.ban

import com.google.gson.annotations.SerializedName

data class CustomImUserBanResult(
    @SerializedName("endTime")
    val endTime: String?,
    @SerializedName("isStart")
    val isStart: Boolean?,
    @SerializedName("reason")
    val reason: String?,
    @SerializedName("startTime")
    val startTime: String?,
    @SerializedName("surplusTime")
    val surplusTime: Int?,
    @SerializedName("type")
    val type: String?,
)
