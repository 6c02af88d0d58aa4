/*
 * Holds one number, with its price and status from JSON, plus a mutable isSelect flag that has no
 * annotation.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class BeautyNoChild(
    @SerializedName("no")
    val no: String?,
    @SerializedName("price")
    val price: String?,
    @SerializedName("status")
    val status: Int?,
    var isSelect: Boolean

)
