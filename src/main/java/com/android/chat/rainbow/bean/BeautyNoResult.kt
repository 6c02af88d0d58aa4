/*
 * Groups a nullable list of BeautyNoChild entries with a name, image URL and color from one JSON
 * object.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class BeautyNoResult(
    @SerializedName("list")
    val list: List<BeautyNoChild>?,
    @SerializedName("name")
    val name: String?, @SerializedName("imgUrl")
    val imgUrl: String?, @SerializedName("color")
    val color: String?
)
