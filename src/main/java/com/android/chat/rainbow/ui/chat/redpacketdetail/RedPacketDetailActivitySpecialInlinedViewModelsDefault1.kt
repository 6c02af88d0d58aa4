/*
 * Supplies the activity's default ViewModelProvider.Factory as a no-argument function, so a caller
 * can fetch it lazily when needed.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class RedPacketDetailActivitySpecialInlinedViewModelsDefault1(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
