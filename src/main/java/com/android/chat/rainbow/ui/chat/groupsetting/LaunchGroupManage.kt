/*
 * Opens GroupManageActivity for this screen's group, passing the activity as context and its
 * groupId.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import com.android.chat.rainbow.ui.chat.groupmanage.GroupManageActivity

class LaunchGroupManage(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        GroupManageActivity.launch(activity, activity.groupId)
    }


}
