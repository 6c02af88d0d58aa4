/*
 * When invoked, opens AddAllowReceiveRobActivity with the list activity's current groupId.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

class AllowReceiveRobListAddMemberHandler(
    private val activity: AllowReceiveRobListActivity,
) : () -> Unit {
    override fun invoke() {
        AddAllowReceiveRobActivity.launch(activity, activity.groupId)
    }
}
