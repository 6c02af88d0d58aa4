/*
 * Mirrors the search result's annotated user keys, without signature or friend state, and Gson
 * leaves any absent key null.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class ToUser(
    @SerializedName("head")
    val head: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("no")
    val no: String?,
    @SerializedName("sex")
    val sex: Int?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("vip")
    val vip: Int?
)
