/*
 * Supplies ViewModel creation extras: the given producer's result, or the activity's defaults when
 * no producer was passed.
 */
package com.android.chat.rainbow.ui.newfriends

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        // Extras is null only when extrasProducer is null, since the producer's return type is
        // non-null.
        return extras ?: activity.defaultViewModelCreationExtras
    }
}
