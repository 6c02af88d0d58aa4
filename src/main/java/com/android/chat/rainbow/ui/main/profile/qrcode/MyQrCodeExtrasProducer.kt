/*
 * Supplies CreationExtras for a ViewModel lookup, using the caller's producer when one is given
 * and otherwise the activity's default extras.
 */
package com.android.chat.rainbow.ui.main.profile.qrcode

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MyQrCodeExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
