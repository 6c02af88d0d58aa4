/*
 * Holds one reusable composable lambda for lazy-list item scope that draws the shared empty-data
 * page.
 */
package com.android.chat.rainbow.ui.setting.blacklist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

internal object ComposableSingletons {
    /**
     * NoDataPageShow
     */
      val lambda1: @Composable LazyItemScope.() -> Unit = {
                GlobalEmptyDataPage()

    }

}
