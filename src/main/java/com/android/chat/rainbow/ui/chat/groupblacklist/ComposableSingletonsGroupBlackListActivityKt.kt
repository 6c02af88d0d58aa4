/*
 * Holds one stored composable lambda that shows GlobalEmptyDataPage as a lazy-list item; the
 * object builds it once, on first access.
 */
package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

object ComposableSingletonsGroupBlackListActivityKt {
    // Empty-list placeholder item.
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        GlobalEmptyDataPage()
    }
}
