/*
 * Closes the quit dialog by clearing its show flag, then calls quitGroup on the view model.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class QuitGroup(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowQuitGroupDialog(false)
        activity.viewModel.quitGroup()
    }


}
