/*
 * Holds a nullable option string and integer value, parsed by Gson.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class WithdrawCityChildren(
    @SerializedName("option")
    val option: String?,
    @SerializedName("value")
    val value: Int?
)
