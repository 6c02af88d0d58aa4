/*
 * Holds one shared composable lambda whose body draws nothing.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import androidx.compose.runtime.Composable

internal object ComposableSingletonsFriendDetailActivityKt {
    val lambda1: @Composable () -> Unit = {
    }
}
