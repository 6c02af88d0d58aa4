/*
 * Opens InviteFriendsActivity for this screen's group, passing the activity as context and its
 * groupId.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import com.android.chat.rainbow.ui.chat.groupmember.InviteFriendsActivity

class LaunchInviteFriends(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        InviteFriendsActivity.launch(activity, activity.groupId)
    }


}
