/*
 * Stores and reads values in MMKV's default instance, using the String receiver or first argument
 * as the key. Strings and Booleans keep their types, and reads return null or false when a key is
 * absent. User info is kept as JSON under "userInfo" and parsed back with Gson, and the user
 * signature is a plain string under "userSig".
 */
package com.android.chat.rainbow.ext

import com.android.chat.rainbow.bean.UserInfoResultBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

fun String.removeMmkvKey() = MMKV.defaultMMKV().remove(this).apply()
fun String.putMmkvValue(value: Any) {
    if (value is String) {
        MMKV.defaultMMKV().putString(this, value)
    } else if (value is Boolean) {
        MMKV.defaultMMKV().putBoolean(this, value)
    } else {
        // Numbers and other objects become text, so 5 is saved and read back as "5".
        MMKV.defaultMMKV().putString(this, "$value")
    }
}
fun String.getMmkvValue(): String? = MMKV.defaultMMKV().getString(this,null)
fun String.getMmkvBooleanValue(): Boolean = MMKV.defaultMMKV().getBoolean(this,false)

// The same helpers in the form most callers use: the key as the first argument.
@JvmName("putMmkvValueByKey")
fun putMmkvValue(key: String, value: Any) = key.putMmkvValue(value)
/**
 * JvmName gives these top-level forms their own JVM names, since each would otherwise share a
 * signature with the extension it wraps.
 */
@JvmName("getMmkvValueByKey")
fun getMmkvValue(key: String): String? = key.getMmkvValue()
@JvmName("getMmkvBooleanValueByKey")
fun getMmkvBooleanValue(key: String): Boolean = key.getMmkvBooleanValue()
fun mmkvSave(s: String, v: String? = "") {
    MMKV.defaultMMKV().putString(s, v)
}

/**
 * 获取mmkv
 * @param s String
 */
fun mmkvGet(s: String): String? {
    return MMKV.defaultMMKV().getString(s, null)
}

/**
 * 清除存储的数据
 */
fun Any.clearAllMMkvData() {
    // Wipes every key in the default instance, including the stored user info and signature.
    MMKV.defaultMMKV().clearAll()
}

fun String.setUserInfo() {
    "userInfo".putMmkvValue(this)
}

@JvmName("setUserInfoOf")
fun setUserInfo(json: String) = json.setUserInfo()

@JvmName("getUserInfoOf")
fun getUserInfo(caller: Any?): UserInfoResultBean? = caller.getUserInfo()

fun Any?.getUserInfo(): UserInfoResultBean? {
    val userInfo = "userInfo".getMmkvValue()
    return if (userInfo != null) {
        Gson().fromJson(userInfo, object : TypeToken<UserInfoResultBean>() {}.type)
    } else {
        null
    }
}

fun String.setUserSig() {
    "userSig".putMmkvValue(this)
}

@JvmName("setUserSigOf")
fun setUserSig(sig: String) = sig.setUserSig()

fun Any.getUserSig(): String? {
    return "userSig".getMmkvValue()
}
