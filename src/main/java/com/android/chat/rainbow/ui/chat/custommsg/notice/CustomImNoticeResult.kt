/*
 * Holds one notice record that Gson fills from JSON keys. It is Parcelable so it can be passed in
 * an Intent or Bundle.
 */
package com.android.chat.rainbow.ui.chat.custommsg.notice

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code. Gson leaves any missing key null.
 */
@Parcelize
data class CustomImNoticeResult(
    @SerializedName("explain")
    val explain: String?,
    @SerializedName("extra")
    val extra: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("img")
    val img: String?,
    @SerializedName("releaseTime")
    val releaseTime: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: Int?
) : Parcelable
