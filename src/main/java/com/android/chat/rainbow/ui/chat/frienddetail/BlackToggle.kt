/*
 * Boolean switch callback that routes blacklist changes to the activity's view model.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

class BlackToggle(
    private val activity: FriendDetailActivity
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // On true, only the dialog flag is set and setBlack is not called here.
        if (it) {
            activity.viewModel.setShowBlackDialog(true)
        } else {
            activity.viewModel.removeBlack()
            activity.viewModel.setBlack(false)
        }
    }
}
