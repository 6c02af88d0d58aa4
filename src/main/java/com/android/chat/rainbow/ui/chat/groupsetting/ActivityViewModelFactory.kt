/*
 * Wraps an activity so its default ViewModel provider factory can be handed out through a
 * no-argument function call.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
