/*
 * Bill totals read from JSON, where the keys in and out are mapped to xIn and xOut because in is a
 * Kotlin keyword.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class BillStatisticsResultBean(
    @SerializedName("in")
    val xIn: String?,
    @SerializedName("num")
    val num: Int?,
    @SerializedName("out")
    val xOut: String?
)
