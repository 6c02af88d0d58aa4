/*
 * Wraps the invite-friends callback in a function object that forwards each call.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class GroupSettingInviteClick(
    private val inviteFriends: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        inviteFriends.invoke()
    }
}
