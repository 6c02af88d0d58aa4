/*
 * Returns the activity's own ViewModelStore, so viewmodels created through it are scoped to that
 * activity and are kept across its configuration changes.
 */
package com.android.chat.rainbow.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class LoginByPasswordActivityViewModelStoreProvider(val activity:ComponentActivity):Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
