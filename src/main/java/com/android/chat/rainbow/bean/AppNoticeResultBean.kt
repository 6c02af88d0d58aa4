/*
 * Holds a notice's id, title and explanation, read by Gson, and each may be null.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class AppNoticeResultBean(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("explain") val explain: String?,
)
