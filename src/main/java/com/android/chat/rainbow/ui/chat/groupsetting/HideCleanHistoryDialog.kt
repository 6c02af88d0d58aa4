/*
 * Sets the view model's show flag for the clean-history dialog to false.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class HideCleanHistoryDialog(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowCleanHistoryDialog(false)
    }


}
