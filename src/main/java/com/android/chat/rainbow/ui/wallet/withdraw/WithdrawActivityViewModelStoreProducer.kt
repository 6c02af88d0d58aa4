/*
 * Returns the activity's ViewModelStore on each call, so view models resolved through it are kept
 * in that store.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class WithdrawActivityViewModelStoreProducer(
  private val activity: ComponentActivity,
) : () -> ViewModelStore {
  override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
