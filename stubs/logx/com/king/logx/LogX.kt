// Stand-in for com.king.logx.LogX (a dependency of zxing-lite and camera-scan): the static
// members their classes call, logged through android.util.Log.
package com.king.logx

import android.util.Log

object LogX {
    private const val TAG = "LogX"

    @JvmStatic
    fun d(msg: String?, vararg args: Any?) {
        Log.d(TAG, format(msg, args))
    }

    @JvmStatic
    fun w(t: Throwable?) {
        Log.w(TAG, t)
    }

    @JvmStatic
    fun e(t: Throwable?) {
        Log.e(TAG, t?.message, t)
    }

    @JvmStatic
    fun e(t: Throwable?, msg: String?, vararg args: Any?) {
        Log.e(TAG, format(msg, args), t)
    }

    private fun format(msg: String?, args: Array<out Any?>): String =
        if (msg == null || args.isEmpty()) msg.toString() else String.format(msg, *args)
}
