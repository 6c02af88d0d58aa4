/*
 * Returns the activity's ViewModelStore on each call, so ViewModels obtained through it are scoped
 * to that activity.
 */
package com.android.chat.rainbow.ui.chat.groupaite

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class GroupMemberAiteViewModelStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
