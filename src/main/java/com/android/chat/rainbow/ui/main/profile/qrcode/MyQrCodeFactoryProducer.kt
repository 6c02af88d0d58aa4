/*
 * Returns the activity's default ViewModelProvider.Factory on each call, as a function object that
 * can stand in for a factory lambda.
 */
package com.android.chat.rainbow.ui.main.profile.qrcode

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MyQrCodeFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
