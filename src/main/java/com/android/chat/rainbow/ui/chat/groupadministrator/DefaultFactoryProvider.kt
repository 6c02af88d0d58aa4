package com.android.chat.rainbow.ui.chat.groupadministrator

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 默认工厂提供者
 *
 * @param activity Activity
 */
class DefaultFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {

    /**
     * 默认ViewModel工厂
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
