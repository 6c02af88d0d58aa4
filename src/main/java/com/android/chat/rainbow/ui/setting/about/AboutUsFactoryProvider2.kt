/*
 * Supplies the activity's default ViewModel factory on demand, as a zero-argument function object.
 */
package com.android.chat.rainbow.ui.setting.about

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

class AboutUsFactoryProvider2(private val thisViewModels: ComponentActivity) :
    Lambda<androidx.lifecycle.ViewModelProvider.Factory>(0),
    Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        // The property is read on each call, not captured when the object is built.
        return thisViewModels.defaultViewModelProviderFactory
    }
}
