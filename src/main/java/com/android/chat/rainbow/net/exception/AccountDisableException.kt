/*
 * An IOException subtype carrying an integer code, an error message and the account-disable
 * details.
 */
package com.android.chat.rainbow.net.exception

import java.io.IOException

data class AccountDisableException(
    val code: Int,
    val errorMessage: String,
    val data: AccountDisableExceptionData
): IOException()
