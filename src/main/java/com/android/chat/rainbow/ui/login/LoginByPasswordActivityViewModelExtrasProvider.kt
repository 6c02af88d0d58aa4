/*
 * Supplies CreationExtras for a viewmodel, preferring a producer given by the caller over the
 * activity's defaults.
 */
package com.android.chat.rainbow.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class LoginByPasswordActivityViewModelExtrasProvider(
    val extrasProducer:Function0<CreationExtras>?,val activity: ComponentActivity
):Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The fallback applies only when no producer was passed, because the producer's result
        // type is non-null.
        return extrasProducer?.invoke()?:activity.defaultViewModelCreationExtras
    }
}
