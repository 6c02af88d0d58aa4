package com.android.chat.rainbow.ui.setting.about

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * The producer may be null. The activity's default extras then apply.
 */
class AboutUsExtrasProvider2(
    private val extrasProducer: Function0<CreationExtras>?,
    private val thisViewModels: ComponentActivity
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Copied to a local so the null check and the call use the same reference.
        val extrasProducer = this.extrasProducer
        // Falls back to the activity's default extras when no producer is given or it yields none
        return extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
    }
}
