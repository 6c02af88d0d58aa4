/*
 * Holds one composable lambda for a lazy list item that shows the empty-data page with a
 * no-friends message.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

object ComposableSingletonsShareFriendsCardActivity {
  @JvmField
  val lambda1: @Composable LazyItemScope.() -> Unit = {
    GlobalEmptyDataPage("暂无好友")
  }
}
