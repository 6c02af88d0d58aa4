/*
 * No-argument callback that closes the friend detail activity when invoked.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

class FinishAction(
    private val activity: FriendDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
