/*
 * No-argument callback that opens ComplaintActivity for the friend shown, passing the activity's
 * userId.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import com.android.chat.rainbow.ui.complaint.ComplaintActivity

class OpenComplaintAction(
    private val activity: FriendDetailActivity
) : () -> Unit {
    override fun invoke() {
        ComplaintActivity.launch(activity, 1, activity.userId)
    }
}
