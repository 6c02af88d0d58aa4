/*
 * Function object returning the activity's ViewModelStore on each call, so ViewModels stored in it
 * are scoped to that activity.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
