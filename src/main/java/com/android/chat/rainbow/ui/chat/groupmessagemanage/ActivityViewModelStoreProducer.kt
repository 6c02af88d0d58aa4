/*
 * Returns the activity's ViewModelStore on each call, so ViewModels obtained through it share that
 * activity's scope.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
