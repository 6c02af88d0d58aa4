/*
 * Wraps finishing the given MyQrCodeActivity as a no-argument function object.
 */
package com.android.chat.rainbow.ui.main.profile.qrcode

internal class MyQrCodeFinishAction(private val activity: MyQrCodeActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
