/*
 * Opens GroupAdministratorActivity for this screen's group, passing the activity as context and
 * its groupId.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import com.android.chat.rainbow.ui.chat.groupadministrator.GroupAdministratorActivity

class LaunchGroupAdministrator(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        GroupAdministratorActivity.launch(activity, activity.groupId)
    }


}
