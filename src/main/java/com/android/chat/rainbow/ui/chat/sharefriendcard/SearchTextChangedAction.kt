/*
 * Forwards each edited search string to the view model's search text.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

class SearchTextChangedAction(private val activity: ShareFriendsCardActivity) : (String) -> Unit {
    override fun invoke(p1: String) {
       activity.viewModel.setSearchText(p1)
    }
}
