/*
 * Callback that opens the group blacklist screen for the activity's current group id.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

import com.android.chat.rainbow.ui.chat.groupblacklist.GroupBlackListActivity

internal class OpenGroupBlackListAction(private val activity: GroupManageActivity) : () -> Unit {
    override fun invoke() {
        GroupBlackListActivity.launch(activity, activity.groupId)
    }
}
