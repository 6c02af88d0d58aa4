/*
 * Fills the lazy column with one row per friend, reading the observed friend list state each time
 * the content runs. Each row shows the avatar, name, selection flag and number. Clicking a row
 * calls the view model's changeSelect for that friend.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.android.chat.rainbow.bean.MyFriendResultBean

internal class FriendListContent(
    private val friendList: State<List<MyFriendResultBean>>,
    private val activity: SelectFriendsActivity
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // With no friends, one empty full-width box is emitted, followed by the zero rows below.
        if (friendList.value.size == 0) {
            scope.item {
                Box(modifier = Modifier.fillMaxWidth())
            }
        }
        scope.items(friendList.value.size) {
            val bean = friendList.value[it]
            // The name prefers a non-empty remark, then the username, then an empty string, so a
            // remark of "" falls back to the username.
            SelectFriendItem(
                bean.head ?: "",
                bean.remark?.takeIf { name -> name.isNotEmpty() } ?: bean.username ?: "",
                bean.isSelect,
                bean.no ?: "",
                { activity.viewModel.changeSelect(bean) }
            )
        }
    }

}
