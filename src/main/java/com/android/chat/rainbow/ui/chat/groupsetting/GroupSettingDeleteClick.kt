/*
 * Wraps the delete-members callback in a function object that forwards each call.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class GroupSettingDeleteClick(
    private val deleteMembers: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        deleteMembers.invoke()
    }
}
