package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 提供 GroupBlackListActivity 创建 ViewModel 时使用的 CreationExtras
 */
class GroupBlackListCreationExtrasProducer(
  private val extrasProducer: (() -> CreationExtras?)?,//可为空的 CreationExtras 提供函数
  private val activity: ComponentActivity
) : Function0<CreationExtras> {//函数（return CreationExtras）

  //调用函数
  override fun invoke(): CreationExtras{
    //extrasProducer 为空或返回空时，使用 Activity 默认的 CreationExtras
    return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
  }
}
