/*
 * Function object yielding the activity's default ViewModelProvider.Factory, read on each call
 * rather than captured at construction.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
