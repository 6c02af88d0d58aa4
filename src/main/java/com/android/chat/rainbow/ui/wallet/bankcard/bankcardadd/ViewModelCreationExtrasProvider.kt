/*
 * Function object that yields CreationExtras for ViewModel creation.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?,
                                      private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The activity defaults apply only when the producer itself is null, since a producer's
        // result type is non-null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
