/*
 * Callback that opens the group member screen for the activity's current group id.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberActivity

internal class OpenGroupMemberAction(private val activity: GroupManageActivity) : () -> Unit {
    override fun invoke() {
        GroupMemberActivity.launch(activity, activity.groupId)
    }
}
