/*
 * Supplies CreationExtras for a ViewModel lookup: the given producer's result when one is passed,
 * otherwise the activity's default creation extras.
 */
package com.android.chat.rainbow.ui.chat.groupaite

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class GroupMemberAiteViewModelExtrasProducer(private val extrasProducer: Function0<CreationExtras>?, private val activity: ComponentActivity) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }

}
