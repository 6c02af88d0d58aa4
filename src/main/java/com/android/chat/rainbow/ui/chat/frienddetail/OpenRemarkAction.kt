/*
 * No-argument callback that opens SetRemarkActivity for this friend, prefilled with the current
 * remark read from the observed user info state.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import androidx.compose.runtime.State
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ui.chat.setremark.SetRemarkActivity

class OpenRemarkAction(
    private val activity: FriendDetailActivity,
    private val userInfoDelegate: State<UserInfoResultBean?>
) : () -> Unit {
    override fun invoke() {
        val info = userInfoDelegate.value
        // A null info or a null remark becomes an empty string.
        val remark = info?.remark.orEmpty()
        SetRemarkActivity.launch(activity, activity.userId, remark)
    }
}
