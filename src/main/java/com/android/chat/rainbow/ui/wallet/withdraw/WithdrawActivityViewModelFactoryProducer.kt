/*
 * Returns the activity's default ViewModelProvider.Factory, read when invoked rather than at
 * construction.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class WithdrawActivityViewModelFactoryProducer(
  private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
  override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
