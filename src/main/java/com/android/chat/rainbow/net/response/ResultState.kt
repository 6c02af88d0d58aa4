/*
 * Models a request as loading, success with data, or error with its exception.
 */
package com.android.chat.rainbow.net.response

sealed class ResultState<out T> {

    data object Loading : ResultState<Nothing>()

    data class Success<out T>(val data: T) : ResultState<T>()

    data class Error(val exception: Throwable) : ResultState<Nothing>()

}
