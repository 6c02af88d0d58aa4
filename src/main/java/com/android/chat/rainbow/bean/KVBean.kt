/*
 * Holds one key/value string pair that Gson reads from JSON keys k and v.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class KVBean(
    @SerializedName("k")
    val k: String?,
    @SerializedName("v")
    val v: String?
)
