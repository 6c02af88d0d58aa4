/*
 * Hides the group-name input dialog, then sends the entered text, unchecked, as the "name" entry
 * through updateGroupInfo.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class UpdateGroupName(private val activity: GroupSettingActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.viewModel.setShowInputGroupNameDialog(false)
        activity.viewModel.updateGroupInfo(mapOf("name" to it))
    }


}
