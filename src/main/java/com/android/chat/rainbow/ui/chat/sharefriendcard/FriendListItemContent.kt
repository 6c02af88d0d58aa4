/*
 * Renders one friend row from the entry at the given index and wires its click to selection.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.android.chat.rainbow.bean.MyFriendResultBean

@Composable
fun FriendListItemContent(
    friendList: State<List<MyFriendResultBean>>,
    activity: ShareFriendsCardActivity,
    index: Int
) {
    val item = friendList.value[index]
    // The remark is shown when non-empty, else the username; nulls become empty strings.
    ShareFriendCardItem(
        head = item.head ?: "",
        username = if (item.remark.isNullOrEmpty()) item.username
            ?: "" else item.remark ?: "",
        des = item.signature ?: "",
        onClick = SelectFriendAction(activity,item)
    )
}
