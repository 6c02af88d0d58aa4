/*
 * Returns the activity's own ViewModelStore on each call, so ViewModels obtained through it are
 * kept in the activity's store.
 */
package com.android.chat.rainbow.ui.main.profile.qrcode

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MyQrCodeStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
