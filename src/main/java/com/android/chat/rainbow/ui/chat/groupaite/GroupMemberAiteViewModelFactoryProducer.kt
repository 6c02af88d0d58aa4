/*
 * Supplies the activity's default ViewModelProvider.Factory on each call, for use as the factory
 * source in a ViewModel lookup.
 */
package com.android.chat.rainbow.ui.chat.groupaite

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class GroupMemberAiteViewModelFactoryProducer(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
