/*
 * No-argument callback that only raises the clean-history dialog flag; nothing is deleted here.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

class ShowCleanHistoryAction(
    private val activity: FriendDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowCleanHistoryDialog(true)
    }
}
