package com.android.chat.rainbow.ui.chat.groupmessagemanage

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given extras if present, otherwise the activity's default creation extras
class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The given producer runs again on every call; its result is not cached.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
