/*
 * Click handler for the back button that closes the activity with finish.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

internal class FinishAction(private val activity: SelectFriendsActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
