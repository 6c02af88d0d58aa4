/*
 * An IOException whose message is errorMessage; it also carries a string code and a raw error-data
 * string.
 */
package com.android.chat.rainbow.net.exception

import java.io.IOException

class ErrorDataException(
    val code: String,
    val errorMessage: String,
    val errorData:String
): IOException(errorMessage)
