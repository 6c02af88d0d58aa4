/*
 * Closes the remove dialog by clearing its show flag, then calls removeGroup on the view model.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class RemoveGroup(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowRemoveGroupDialog(false)
        activity.viewModel.removeGroup()
    }


}
