/*
 * Callback that opens the banned-to-post settings screen for the group id held by the activity.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

import com.android.chat.rainbow.ui.chat.bannedtopost.BannedToPostSettingActivity

internal class OpenBannedToPostSettingAction(private val activity: GroupManageActivity) : () -> Unit {
    override fun invoke() {
        BannedToPostSettingActivity.launch(activity, activity.groupId)
    }
}
