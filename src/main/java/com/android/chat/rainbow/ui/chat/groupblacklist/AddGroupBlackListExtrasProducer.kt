package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Supplies the creation extras for the activity's view model: the ones from the
 * given producer if it yields any, otherwise the activity's defaults.
 */
public class AddGroupBlackListExtrasProducer(
  private val extrasProducer: (() -> CreationExtras?)?,
  private val thisViewModels: ComponentActivity
) : Lambda<CreationExtras>(0), () -> CreationExtras {

  override fun invoke(): CreationExtras {
    val producer = extrasProducer
    // Null both when no producer was given and when the producer itself returns null.
    val extras = producer?.invoke()

    // Either null case falls back on the activity's defaults, so the result is never null.
    return extras ?: thisViewModels.defaultViewModelCreationExtras
  }
}
