/*
 * No-argument callback that only raises the remove-friend dialog flag; no friend is removed here.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

class ShowRemoveFriendAction(
    private val activity: FriendDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setShowRemoveFriendDialog(true)
    }
}
