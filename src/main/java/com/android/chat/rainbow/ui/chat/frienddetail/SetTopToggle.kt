/*
 * Boolean switch callback that passes the switch's new value to the view model's setTop.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

class SetTopToggle(
    private val activity: FriendDetailActivity
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.viewModel.setTop(it)
    }
}
