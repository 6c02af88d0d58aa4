/*
 * Closes the clean-history dialog by clearing its show flag, then calls cleanHistoryMessage on the
 * activity's view model.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class CleanHistory(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowCleanHistoryDialog(false)
        activity.viewModel.cleanHistoryMessage()
    }


}
