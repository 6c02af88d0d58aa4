/*
 * Supplies view-model creation extras for the withdraw screen. The given producer is used when
 * present; otherwise the activity's default extras are used.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class WithdrawActivityCreationExtrasProducer(
  private val extrasProducer: (() -> CreationExtras)?,
  private val activity: ComponentActivity,
) : () -> CreationExtras {
  override operator fun invoke(): CreationExtras = run {
    extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
  }
}
