/*
 * Holds two nullable strings that Gson reads from the keys "k" and "v".
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class AttrBillDetail(
    @SerializedName("k") val k: String?,
    @SerializedName("v") val v: String?
)
