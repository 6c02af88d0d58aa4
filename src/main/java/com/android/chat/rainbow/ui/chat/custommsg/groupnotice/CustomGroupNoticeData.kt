/*
 * Gson model for a group-notice payload describing the group, the notice type and its attributes;
 * every field is nullable, so absent JSON keys parse as null.
 */
package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

import com.google.gson.annotations.SerializedName

data class CustomGroupNoticeData(
    @SerializedName("attr")
    val attr: CustomGroupNoticeDataAttr?,
    @SerializedName("createTime")
    val createTime: Long?,
    @SerializedName("groupId")
    val groupId: Int?,
    @SerializedName("groupImg")
    val groupImg: String?,
    @SerializedName("groupName")
    val groupName: String?,
    @SerializedName("operation")
    val operation: Int?,
    @SerializedName("type")
    val type: String?
)
