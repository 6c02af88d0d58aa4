package com.android.chat.rainbow.ui.chat.groupadministrator

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.bannedtopost.BannedToPostListItem
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberItem

/**
 * One row of the administrator list. The group owner ([adminInfo]'s userId) sees a remove button
 * on each other administrator (rank 2, [editable] = not the viewer's own row); it opens the
 * screen that takes the administrator role back. Everyone else sees a plain row.
 */
@Composable
fun GroupMemberAdminItem(
    userInfo: GroupNumberResult,
    adminInfo: MyGroupResultBean?,
    editable: Boolean,
) {
    val context = LocalContext.current
    val isOwner = adminInfo?.userId != null && adminInfo.userId == getUserInfo(null)?.id
    if (editable && isOwner && userInfo.rank == 2) {
        BannedToPostListItem(
            head = userInfo.head ?: "",
            username = userInfo.username ?: "",
            rank = 2
        ) {
            RemoveGroupAdministratorActivity.launch(context, adminInfo?.id?.toString() ?: "")
        }
    } else {
        GroupMemberItem(
            head = userInfo.head ?: "",
            username = userInfo.username ?: "",
            rank = userInfo.rank ?: 3
        )
    }
}
