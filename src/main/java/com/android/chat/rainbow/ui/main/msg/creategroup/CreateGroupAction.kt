/*
 * Click handler for the confirm button that passes the activity to the view model's createGroup.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

internal class CreateGroupAction(private val activity: SelectFriendsActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.viewModel.createGroup(activity)
    }
}
