/*
 * Gson helpers; toBean's reified TypeToken keeps generic arguments, so lists of beans parse to
 * their element type.
 */
package com.android.chat.rainbow.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun Any.toJson(): String = Gson().toJson(this)
inline fun <reified T> String.toBean(): T {
    return Gson().fromJson(this, object : TypeToken<T>() {}.type)
}
