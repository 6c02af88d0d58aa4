/*
 * Sets the view model's show flag for the group-name input dialog to false.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class HideInputGroupNameDialog(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowInputGroupNameDialog(false)
    }


}
