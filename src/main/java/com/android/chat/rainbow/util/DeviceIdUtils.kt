package com.android.chat.rainbow.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The device's identity for the backend (the deviceCode header): Android's per-app device id.
 */
object DeviceIdUtils {
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
