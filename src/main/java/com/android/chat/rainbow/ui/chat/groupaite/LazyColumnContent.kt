/*
 * Fills a LazyListScope with the member list: an optional @all row first, then, for each map
 * entry, a group header followed by one row per member of that group.
 */
package com.android.chat.rainbow.ui.chat.groupaite

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.android.chat.rainbow.bean.GroupNumberResult

/**
 * 群聊成员列表
 */
internal class LazyColumnContent(
    private val isAteAllState: State<Boolean>,
    private val activity: GroupMemberAiteActivity,
    private val showNumberListState: State<Map<String, List<GroupNumberResult>>?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        //@all群人
        if (isAteAllState.value) {
            //@所有人
            scope.item {
                AteAllItem(activity)
            }
        }
        //显示联系人
        val showNumberList = showNumberListState.value
        // A null map adds no member rows, though the @all row still appears when its flag is set.
        // Groups follow the map's iteration order.
        if (showNumberList != null) {
            showNumberList.forEach { (key, value) ->
                scope.item {
                    NumberGroupHeader(key, value)
                }
                //分组下的成员
                scope.items(value.size) { index ->
                    NumberGroupItems(value, activity, index)
                }
            }
        }
    }
}
