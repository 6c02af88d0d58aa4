/*
 * Returns the activity's own ViewModelStore, so view models resolved through it are scoped to that
 * activity.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class TopUpStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return activity.viewModelStore
        }
    }
