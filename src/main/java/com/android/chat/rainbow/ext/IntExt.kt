/*
 * Converts pixels to dp with the application's density, unrounded: 90px at density 3.0 gives 30.0.
 */
package com.android.chat.rainbow.ext

import com.android.chat.rainbow.app.MyApplication

fun Int.pxToDp(): Float {
    return this / MyApplication.getInstance().resources.displayMetrics.density
}
