/*
 * Fills a lazy list from the observed friend list. It adds a single placeholder when there are no
 * friends, otherwise one row per friend, addressed by index.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.android.chat.rainbow.bean.MyFriendResultBean

class FriendListBuilder(
    private val friendList: State<List<MyFriendResultBean>>,
    private val activity: ShareFriendsCardActivity
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {

        if (friendList.value.isEmpty()){
            lazyColumn.item {
                EmptyContent(modifier = Modifier.fillMaxWidth())
            }
        }

        // With an empty list this adds zero rows, so only the placeholder shows.
        lazyColumn.items(friendList.value.size) { index ->
            FriendListItemContent(friendList, activity, index)
        }

    }

}
