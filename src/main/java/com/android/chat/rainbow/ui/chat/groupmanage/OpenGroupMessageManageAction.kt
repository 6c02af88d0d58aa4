/*
 * Callback that opens the group message management screen for the group id held by the activity.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

import com.android.chat.rainbow.ui.chat.groupmessagemanage.GroupMessageManageActivity

internal class OpenGroupMessageManageAction(private val activity: GroupManageActivity) : () -> Unit {
    override fun invoke() {
        GroupMessageManageActivity.launch(activity, activity.groupId)
    }
}
