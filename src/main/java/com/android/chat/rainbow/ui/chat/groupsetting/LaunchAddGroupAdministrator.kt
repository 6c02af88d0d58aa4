/*
 * Opens AddGroupAdministratorActivity for this screen's group, passing the activity as context
 * together with its groupId.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import com.android.chat.rainbow.ui.chat.groupadministrator.AddGroupAdministratorActivity

class LaunchAddGroupAdministrator(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        AddGroupAdministratorActivity.launch(activity, activity.groupId)
    }


}
