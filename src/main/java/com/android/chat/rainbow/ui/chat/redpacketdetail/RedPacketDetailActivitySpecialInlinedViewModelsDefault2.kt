/*
 * A no-argument function that returns the activity's ViewModelStore, read from the activity on
 * each call.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class RedPacketDetailActivitySpecialInlinedViewModelsDefault2(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
