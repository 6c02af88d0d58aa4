/*
 * A callable that opens the invite friends screen for the settings activity's group id.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import com.android.chat.rainbow.ui.chat.groupmember.InviteFriendsActivity

class InviteFriendsOpenAction(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        InviteFriendsActivity.launch(activity, activity.groupId)
    }
}
