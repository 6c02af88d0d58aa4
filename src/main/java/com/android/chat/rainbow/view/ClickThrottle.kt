package com.android.chat.rainbow.view

import android.os.SystemClock

/**
 * Drops a click that follows the last accepted one within [INTERVAL_MS], so a double tap does not
 * run an action (a request, a screen launch) twice.
 */
object ClickThrottle {
    private const val INTERVAL_MS = 500L
    private var lastClick = 0L

    fun click(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < INTERVAL_MS) return
        lastClick = now
        action()
    }
}
