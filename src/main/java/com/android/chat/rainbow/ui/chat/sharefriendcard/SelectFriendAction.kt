/*
 * Stores the tapped friend in the view model before showing the confirmation dialog, so the dialog
 * can read its name.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

import com.android.chat.rainbow.bean.MyFriendResultBean

class SelectFriendAction(
    private val activity: ShareFriendsCardActivity,
    private val item: MyFriendResultBean
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setUserFriend(item)
        activity.viewModel.setShowShareFriendsCardDialog(true)
    }

}
