/*
 * Sets the view model's show flag for the group-intro input dialog to true.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class ShowInputGroupIntroDialog(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowInputGroupIntroDialog(true)
    }
}
