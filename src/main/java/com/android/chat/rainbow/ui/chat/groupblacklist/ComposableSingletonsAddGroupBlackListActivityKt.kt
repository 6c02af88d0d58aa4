/*
 * Holds two stored composable lambdas: one draws nothing, the other shows GlobalEmptyDataPage as a
 * lazy-list item.
 */
package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

/**
 * Being an object, each lambda is built once, on first access, and the same instance is handed out
 * afterwards.
 */
object ComposableSingletonsAddGroupBlackListActivityKt {
    // Empty title-bar content.
    internal val lambda_1: @Composable () -> Unit = {}

    // Empty-list placeholder item.
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        GlobalEmptyDataPage()
    }
}
