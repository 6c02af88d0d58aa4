/*
 * Returns the activity's own ViewModelStore when invoked, so ViewModels kept there share that
 * activity's store and its lifetime.
 */
package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 提供 GroupBlackListActivity 的 ViewModelStore
 */
//返回值为：ViewModelStore，类
class GroupBlackListViewModelStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = activity.viewModelStore
}
