/*
 * Nests child option and value entries under a parent option and value, and Gson may leave the
 * children list null.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class WithdrawCityResult(
    @SerializedName("children")
    val children: List<WithdrawCityChildren> ?,
    @SerializedName("option")
    val option: String?,
    @SerializedName("value")
    val value: Int?
)
