// Stand-in for Tencent MMKV: the members this app calls, persisted in SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun putString(key: String, value: String?): MMKV {
        prefs.edit().putString(key, value).apply()
        return this
    }

    fun putBoolean(key: String, value: Boolean): MMKV {
        prefs.edit().putBoolean(key, value).apply()
        return this
    }

    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun remove(key: String): MMKV {
        prefs.edit().remove(key).apply()
        return this
    }

    /** Writes are applied as they are made; this only keeps the Editor-style call form. */
    fun apply() {}

    fun clearAll() {
        prefs.edit().clear().apply()
    }

    companion object {
        private var default: MMKV? = null

        /** Binds the store of [context]'s application (a new application, as in a new process, gets its own). */
        @JvmStatic
        fun initialize(context: Context) {
            synchronized(this) {
                default = MMKV(context.applicationContext.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE))
            }
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = default ?: throw IllegalStateException("MMKV.initialize(context) has not been called")
    }
}
