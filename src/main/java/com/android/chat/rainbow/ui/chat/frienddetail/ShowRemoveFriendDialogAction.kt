/*
 * Raises the view model flag that makes the activity show the remove-friend confirmation dialog.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

class ShowRemoveFriendDialogAction(private val activity: FriendDetailActivity):()->Unit{
    override fun invoke() {
        activity.viewModel.setShowRemoveFriendDialog(true)
    }
}
