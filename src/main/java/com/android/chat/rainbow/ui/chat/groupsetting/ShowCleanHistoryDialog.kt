/*
 * Sets the view model's show flag for the clean-history dialog to true.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class ShowCleanHistoryDialog(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowCleanHistoryDialog(true)
    }


}
