/*
 * Lays out a member-list screen and fills its list with members that can be picked.
 * GroupMemberListPage stacks the title bar, the member search and a lazy list whose items come
 * entirely from the caller's list lambda, then adds the wide button only when a label is passed.
 * pickableMembers is one such lambda body: for each map entry it emits a header item with the
 * entry's count, then one selectable row per member. A tap only calls onPick with that member, and
 * the tick shown comes from the member's own isSelect when the row is composed.
 */
package com.android.chat.rainbow.ui.chat.groupmember

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberListItemTitle
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * The page of the group's member lists (muted, blacklisted, and the pickers that mute, blacklist or
 * transfer): title, member search, [list], and the wide [button] under it when there is one.
 */
@Composable
fun GroupMemberListPage(
    title: String,
    onBack: () -> Unit,
    searchText: String,
    onSearch: (String) -> Unit,
    button: String? = null,
    onButton: () -> Unit = {},
    rightContent: @Composable () -> Unit = {},
    list: LazyListScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        TitleBar(title = title, leftClick = onBack, rightContent = rightContent)
        GroupMemberSearch(searchText, onSearch)
        SpacerHeight(16.dp)
        // weight(1f) gives the list only the height left after the bars above and the button
        // below, so a long list scrolls inside it instead of pushing the button off screen.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(horizontal = 16.dp),
            content = list
        )
        // With a null label neither the button nor its 40dp bottom spacer is drawn, so the list
        // runs to the bottom edge.
        if (button != null) {
            CommonButton(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), text = button, onClick = onButton)
            SpacerHeight(40.dp)
        }
    }
}

/** [groups]' members under their headers, each ticked by a tap ([onPick]). */
fun LazyListScope.pickableMembers(
    groups: Map<String, List<GroupNumberResult>>?,
    name: (GroupNumberResult) -> String = { it.username ?: "" },
    onPick: (GroupNumberResult) -> Unit
) {
    // A null map gives no items, and headers follow the map's own iteration order: keys A then B
    // give header A, A's rows, header B, then B's rows.
    groups.orEmpty().forEach { (key, list) ->
        item { GroupNumberListItemTitle(key, list.size) }
        items(list.size) { index ->
            val data = list[index]
            // A missing head is passed as empty text and a missing rank as 3.
            GroupMemberItem(
                isEnableSelect = true,
                isSelect = data.isSelect,
                head = data.head ?: "",
                username = name(data),
                rank = data.rank ?: 3,
                onClick = { onPick(data) }
            )
        }
    }
}
