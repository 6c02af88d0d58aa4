/*
 * Returns the activity's own ViewModelStore when called, so ViewModels are scoped to that
 * activity.
 */
package com.android.chat.rainbow.ui.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelsDefaultStore(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
