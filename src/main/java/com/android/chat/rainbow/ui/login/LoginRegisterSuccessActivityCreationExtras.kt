/*
 * Supplies view-model creation extras, preferring the given producer and falling back to the
 * activity's defaults.
 */
package com.android.chat.rainbow.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class LoginRegisterSuccessActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : (() -> CreationExtras) {
    /**
     * Defaults are read only when no producer was passed.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
