/*
 * Returns the activity's default ViewModelProvider.Factory on each call, so it can be passed
 * wherever a factory-producing lambda is expected.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Default factory producer used by viewModels()
class ActivityViewModelFactoryProducer(
    private val activity: ComponentActivity
) :() -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
