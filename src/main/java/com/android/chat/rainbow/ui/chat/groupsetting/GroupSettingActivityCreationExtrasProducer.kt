/*
 * Supplies view model CreationExtras for an activity through a zero-argument function.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class GroupSettingActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * The activity's default extras are used only when no producer was passed in.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras

}
