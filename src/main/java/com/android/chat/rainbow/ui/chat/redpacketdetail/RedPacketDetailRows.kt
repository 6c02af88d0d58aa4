/*
 * Renders one row of the red packet detail list: it looks up the bean at the given index and
 * passes its fields to RedPacketItem.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RedPacketDetailRows(
    private val bottomList: List<RedRacketDetailItemBean>?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A null list renders nothing, but an out-of-range index makes get throw.
        val bean = bottomList?.get(index) ?: return
        RedPacketItem(
            bean.head ?: "",
            bean.username ?: "",
            bean.money ?: "",
            bean.time ?: "",
            bean.isLuck
        )
    }
}
