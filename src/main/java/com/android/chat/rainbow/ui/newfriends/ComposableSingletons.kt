/*
 * Keeps one composable lambda in a nested object, so the list item content, which only renders
 * GlobalEmptyDataPage, is created once and reused.
 */
package com.android.chat.rainbow.ui.newfriends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

@Suppress("ClassNaming")
object ComposableSingletons {
    object NewFriendsMsgActivityKt {
        // Empty-data placeholder item for the new friends list
        internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
            GlobalEmptyDataPage()
        }
    }
}
