/*
 * Gson wrapper whose data field holds the GroupAssistantData payload.
 */
package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

import com.google.gson.annotations.SerializedName

data class CustomGroupNoticeResult(
    @SerializedName("data")
    val data: GroupAssistantData?
)
