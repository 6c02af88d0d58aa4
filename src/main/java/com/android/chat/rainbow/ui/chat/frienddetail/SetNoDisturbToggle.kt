/*
 * Boolean switch callback that passes the new do-not-disturb value straight to the view model.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

class SetNoDisturbToggle(
    private val activity: FriendDetailActivity
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.viewModel.setNoDisturbing(it)
    }
}
