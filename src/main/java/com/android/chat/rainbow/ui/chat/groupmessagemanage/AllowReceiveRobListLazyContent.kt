/*
 * Emits LazyColumn items from the grouped member map held in State, reading its value when invoked
 * so the list follows the map's current contents.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.android.chat.rainbow.bean.GroupNumberResult

class AllowReceiveRobListLazyContent(
    private val showNumberList: State<Map<String, List<GroupNumberResult>>?>,
    private val activity: AllowReceiveRobListActivity
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The empty placeholder is shown only for a loaded but empty map, not while it is null
        if (showNumberList.value?.isEmpty() == true)
            lazyColumn.item {
                AllowReceiveRobListEmptyContent()
            }
        // Sections follow the map's iteration order, and each key adds one header plus one row per
        // entry, e.g. keys with 3 and 1 entries give 6 items.
        showNumberList.value?.forEach { (key, value) ->
            lazyColumn.item {
                AllowReceiveRobListHeader(key, value)
            }
            lazyColumn.items(value.size) { index ->
                AllowReceiveRobListItem(value, activity, index)
            }
        }
    }
}
