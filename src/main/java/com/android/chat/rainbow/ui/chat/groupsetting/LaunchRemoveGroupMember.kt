/*
 * Opens RemoveGroupMemberActivity for this screen's group, passing the activity as context and its
 * groupId.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import com.android.chat.rainbow.ui.chat.removemember.RemoveGroupMemberActivity

class LaunchRemoveGroupMember(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() = RemoveGroupMemberActivity.launch(activity, activity.groupId)



}
