/*
 * Supplies the activity's default view-model factory as a producer function that is only read when
 * it is called.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TopUpFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
