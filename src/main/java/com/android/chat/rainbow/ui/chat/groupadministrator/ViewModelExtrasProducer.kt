package com.android.chat.rainbow.ui.chat.groupadministrator

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies the extras from the given producer, falling back to the activity's default creation extras
class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val viewModelsOwner: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * Falls back when the producer is absent or returns null; the producer runs again on every
     * invoke.
     */
    override fun invoke(): CreationExtras = extrasProducer?.let { it() }
        ?: viewModelsOwner.defaultViewModelCreationExtras
}
