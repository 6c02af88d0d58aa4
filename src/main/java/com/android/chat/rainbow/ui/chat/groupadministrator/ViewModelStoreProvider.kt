package com.android.chat.rainbow.ui.chat.groupadministrator

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStore提供者
 *
 * @param activity Activity
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {

    /**
     * 视图模型存储
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
