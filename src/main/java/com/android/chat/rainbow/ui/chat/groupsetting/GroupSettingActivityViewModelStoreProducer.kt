/*
 * Exposes an activity's ViewModelStore through a zero-argument function.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class GroupSettingActivityViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The store is read on each call and never cached when this object is built.
        return activity.viewModelStore
    }
}
