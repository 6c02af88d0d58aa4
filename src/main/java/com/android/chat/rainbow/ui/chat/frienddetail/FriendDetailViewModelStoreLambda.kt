/*
 * Exposes an activity's ViewModelStore as a no-argument function, so the store is looked up only
 * when invoked.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

internal class FriendDetailViewModelStoreLambda(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    /**
     * Reads the store anew on every call; nothing is cached.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
