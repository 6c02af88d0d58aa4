/*
 * Holds one searched user, mapped from JSON by Gson through the annotated keys, where each such
 * field may be null.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * Only isFriend is mutable and non-null.
 */
data class SearchUserResultBean(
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
    val vip: Int?,
    @SerializedName("signature")
    val signature:String?,
    var isFriend: Boolean
)
