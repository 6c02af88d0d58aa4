package com.android.chat.rainbow.ui.chat.bannedtopost

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the default [ViewModelProvider.Factory] of the given activity.
 *
 * @param activity The activity owns ViewModel.
 */
class BannedToPostBlackListActivityViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory { override operator fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
