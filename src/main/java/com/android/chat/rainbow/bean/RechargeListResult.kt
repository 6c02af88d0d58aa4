/*
 * Holds a recharge entry list and two tip strings, which Gson reads from the annotated keys.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class RechargeListResult(
    @SerializedName("list") val list: List<RechargeResult>?,
    @SerializedName("tip1") val tip1: String?,
    @SerializedName("tip2") val tip2: String?
)
