/*
 * Produces CreationExtras for creating a view model: the producer's result is preferred, and the
 * activity's defaults are the fallback.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class RedPacketDetailActivitySpecialInlinedViewModelsDefault3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * The fallback applies both when no producer is given and when the producer returns null.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
