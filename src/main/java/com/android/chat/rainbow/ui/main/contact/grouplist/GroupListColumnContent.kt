/*
 * Fills the group screen's lazy list from the observed group list state: one placeholder row when
 * the list is empty, otherwise one row per group, and tapping a row starts that group's chat.
 */
package com.android.chat.rainbow.ui.main.contact.grouplist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.main.contact.ExpandableListItem

// 群组列表内容：列表为空时显示占位项，否则逐项显示群组，点击进入群聊
internal class GroupListColumnContent(
    private val myGroupList: State<List<MyGroupResultBean>>,
    private val activity: GroupListActivity,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        if (myGroupList.value.size == 0) {
            lazyColumn.item { NoResultsFound() }
        } else {
            // Each row reads the state again by index, so rows reflect the latest list on
            // recomposition.
            lazyColumn.items(count = myGroupList.value.size) { index ->
                val item = myGroupList.value[index]?:return@items
                val groupName = item.name
                val groupDescription = item.introduce
                val groupImage = item.img
                // A null name, introduction or image becomes an empty string, and the id is passed
                // as text.
                ExpandableListItem(
                    image = groupImage?:"",
                    title = groupName?:"",
                    subtitle = groupDescription?:"",
                    onClick = {
                        TuiManagerUtil.startGroup(activity, item.id.toString(), item.name?:"", item.img?:"")
                    }
                )
            }
        }
    }
}
