/*
 * Wraps finishing the friend-detail activity as a plain function object that callers can invoke.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

class FinishActivityAction(private val activity: FriendDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
