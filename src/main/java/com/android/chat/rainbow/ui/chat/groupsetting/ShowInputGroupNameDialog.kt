/*
 * Sets the view model's show flag for the group-name input dialog to true.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class ShowInputGroupNameDialog(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowInputGroupNameDialog(true)
    }
}
