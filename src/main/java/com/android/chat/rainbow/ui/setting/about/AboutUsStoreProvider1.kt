/*
 * Supplies the activity's ViewModelStore on demand, as a zero-argument function object.
 */
package com.android.chat.rainbow.ui.setting.about

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class AboutUsStoreProvider1(private val thisViewModels: ComponentActivity) :
    Lambda<ViewModelStore>(0),
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The store is looked up on every call rather than cached.
        return thisViewModels.viewModelStore
    }
}
