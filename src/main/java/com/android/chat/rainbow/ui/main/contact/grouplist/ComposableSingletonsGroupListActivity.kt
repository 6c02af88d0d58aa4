/*
 * Holds two composable lambdas: one that draws nothing, and a lazy-list item that shows the empty
 * group-chat page.
 */
package com.android.chat.rainbow.ui.main.contact.grouplist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

val lambda1: @Composable () -> Unit = @Composable {
}

val lambda2: @Composable LazyItemScope.() -> Unit =
    @Composable {
        GlobalEmptyDataPage("还没有加入群聊")
    }
