/*
 * Returns the activity's default view-model factory, read anew on each invocation rather than
 * captured at construction.
 */
package com.android.chat.rainbow.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class LoginRegisterSuccessActivityDefaultFactory(private val activity: ComponentActivity) :
    (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
