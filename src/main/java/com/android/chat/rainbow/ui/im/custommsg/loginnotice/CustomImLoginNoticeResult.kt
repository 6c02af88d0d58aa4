/*
 * Holds the login-notice fields Gson reads from the JSON payload. Each SerializedName matches a
 * JSON key, and every field is nullable, so absent keys stay null.
 */
package com.android.chat.rainbow.ui.im.custommsg.loginnotice

import com.google.gson.annotations.SerializedName

data class CustomImLoginNoticeResult(
    @SerializedName("title")
    val title:String?,
    @SerializedName("explain")
    val explain:String?,
    @SerializedName("loginIp")
    val loginIp:String?,
    @SerializedName("loginTime")
    val loginTime:String?,
    @SerializedName("loginStyle")
    val loginStyle:String?,
    @SerializedName("remark")
    val remark:String?
)
