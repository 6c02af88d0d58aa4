/*
 * Starts QRCodeScanActivity from MyQrCodeActivity when invoked, with a plain intent carrying no
 * extras or flags and no result expected.
 */
package com.android.chat.rainbow.ui.main.profile.qrcode

import android.content.Intent

internal class MyQrCodeScanAction(private val activity: MyQrCodeActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, QRCodeScanActivity::class.java)
        activity.startActivity(intent)
    }
}
