/*
 * Sets the view model's show flag for the remove-group dialog to false.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class HideRemoveGroupDialog(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowRemoveGroupDialog(false)
    }


}
