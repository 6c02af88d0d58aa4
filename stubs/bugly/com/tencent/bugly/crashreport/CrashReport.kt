// Stand-in for Tencent Bugly's CrashReport: a crash-report service; this plain stand-in records nothing.
package com.tencent.bugly.crashreport

import android.content.Context

object CrashReport {

    @JvmStatic
    fun initCrashReport(context: Context, appId: String, isDebug: Boolean) {
    }
}
