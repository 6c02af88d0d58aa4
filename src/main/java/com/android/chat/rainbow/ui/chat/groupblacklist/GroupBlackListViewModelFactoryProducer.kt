package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 提供 GroupBlackListActivity 默认的 ViewModel 工厂
 */
//Kotlin函数（Java接口：Function0） 没参数，有返回值：Activity对应的ViewModel工厂对象
class GroupBlackListViewModelFactoryProducer(
  private val activity: ComponentActivity,//GroupBlackListActivity进来
) :
  Function0<ViewModelProvider.Factory> {


  //重写接口的抽象方法
  override fun invoke()
  : ViewModelProvider.Factory=activity.defaultViewModelProviderFactory
}
