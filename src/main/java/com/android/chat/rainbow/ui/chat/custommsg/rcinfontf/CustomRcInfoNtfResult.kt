/*
 * Holds the text that CustomRcInfoNtfBean shows in brackets, read from the JSON key "message".
 */
package com.android.chat.rainbow.ui.chat.custommsg.rcinfontf

import com.google.gson.annotations.SerializedName

data class CustomRcInfoNtfResult(
    @SerializedName("message")
    val message: String?
)
