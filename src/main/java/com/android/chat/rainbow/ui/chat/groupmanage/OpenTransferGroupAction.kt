/*
 * Callback that opens the transfer group screen for the group id held by the activity.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

import com.android.chat.rainbow.ui.chat.transfergroup.TransferGroupActivity

internal class OpenTransferGroupAction(private val activity: GroupManageActivity) : () -> Unit {
    override fun invoke() {
        TransferGroupActivity.launch(activity, activity.groupId)
    }
}
