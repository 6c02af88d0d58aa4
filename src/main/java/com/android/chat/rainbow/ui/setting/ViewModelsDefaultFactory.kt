/*
 * Returns the activity's default ViewModel factory each time it is called, as a no-argument
 * function.
 */
package com.android.chat.rainbow.ui.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelsDefaultFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
