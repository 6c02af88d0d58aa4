/*
 * Holds the account-disable details: an optional reason and start and end times, each a nullable
 * string.
 */
package com.android.chat.rainbow.net.exception

data class AccountDisableExceptionData(
    val reason: String?,
    val startTime: String?,
    val endTime: String?
)
