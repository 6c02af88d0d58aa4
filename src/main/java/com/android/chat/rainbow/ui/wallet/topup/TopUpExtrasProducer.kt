/*
 * Supplies view-model creation extras, using the caller's producer first and the activity defaults
 * otherwise.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class TopUpExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The defaults are used both when no producer was given and when the producer returns
        // null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
