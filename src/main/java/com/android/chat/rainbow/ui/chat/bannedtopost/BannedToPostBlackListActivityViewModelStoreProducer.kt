package com.android.chat.rainbow.ui.chat.bannedtopost

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns the [ViewModelStore] of the given activity.
 *
 * @param activity The activity to get the [ViewModelStore] from.
 */
class BannedToPostBlackListActivityViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * ViewModels share the activity's own store, so they outlive configuration changes.
     */
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
