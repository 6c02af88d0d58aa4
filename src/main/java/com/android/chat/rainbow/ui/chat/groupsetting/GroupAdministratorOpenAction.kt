/*
 * A callable that opens the group administrator screen for the settings activity's current group
 * id.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import com.android.chat.rainbow.ui.chat.groupadministrator.GroupAdministratorActivity

class GroupAdministratorOpenAction(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        GroupAdministratorActivity.launch(activity, activity.groupId)
    }
}
