/*
 * Gson model of a friend-request notification, with the application id, the applicant's note and
 * the source and target user ids; Parcelize generates its Parcelable code.
 */
package com.android.chat.rainbow.ui.chat.custommsg.friendntf

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomMsgFriendNtfResult(
    @SerializedName("applyId")
    val applyId: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("operation")
    val operation: String?,
    @SerializedName("sourceUserId")
    val sourceUserId: String?,
    @SerializedName("sourceUsername")
    val sourceUsername: String?,
    @SerializedName("targetUserId")
    val targetUserId: String?
) : Parcelable
