/*
 * Sets the view model's show flag for the quit-group dialog to false.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class HideQuitGroupDialog(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowQuitGroupDialog(false)
    }


}
