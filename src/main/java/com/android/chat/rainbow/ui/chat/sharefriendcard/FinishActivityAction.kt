/*
 * Closes the share screen when invoked, as a no-argument function value.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

class FinishActivityAction(private val activity: ShareFriendsCardActivity) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
