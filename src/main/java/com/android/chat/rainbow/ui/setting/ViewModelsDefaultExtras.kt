package com.android.chat.rainbow.ui.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Nothing is read at construction; the producer and the activity's extras are read only when
 * invoked.
 */
class ViewModelsDefaultExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    // Falls back to the activity's default extras when no producer is given or it yields null
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
