/*
 * Returns the activity's default ViewModelProvider.Factory on each call, as a zero-argument
 * function that can be passed wherever a factory producer is expected.
 */
package com.android.chat.rainbow.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class LoginByPasswordActivityViewModelFactory(val activity:ComponentActivity): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
