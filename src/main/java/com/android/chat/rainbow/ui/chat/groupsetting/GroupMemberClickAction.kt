/*
 * Handles a tap on a group member. It looks up the current user and the tapped member by user id
 * in the view model's member list. It then opens the member detail screen, or shows a toast when a
 * rank 3 user taps another rank 3 member while disableDetail is true.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.State
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.groupuserdetail.GroupUserDetailActivity
import com.hjq.toast.Toaster

class GroupMemberClickAction(private val activity: GroupSettingActivity, private val scope: ColumnScope, private val groupInfo: State<MyGroupResultBean?>) : (GroupNumberResult) -> Unit {
    override fun invoke(result: GroupNumberResult) {
        // If the list is still null, or the current user is not in it, self is null and the detail
        // screen always opens.
        val self = activity.viewModel.list.value?.find { it.userId == scope.getUserInfo()?.id }
        val click = activity.viewModel.list.value?.find { it.userId == result.userId }

        // rank 3 为普通成员
        if (self != null && self.rank == 3) {
            // 如果群主开启了禁止普通成员互相查看资料
            if (groupInfo.value != null && groupInfo.value!!.disableDetail == true) {
                // 点击的不是管理员
                if (click?.rank == 3) {
                    Toaster.show("非管理员不可以查看")
                } else {
                    // This branch runs for any rank other than 3. It also runs when the tapped
                    // member is missing from the list, because click?.rank is then null.
                    GroupUserDetailActivity.launch(activity, groupInfo.value?.id.toString(), result.userId.toString())
                }
            } else {
                GroupUserDetailActivity.launch(activity, groupInfo.value?.id.toString(), result.userId.toString())
            }
        } else {
            GroupUserDetailActivity.launch(activity, groupInfo.value?.id.toString(), result.userId.toString())
        }
    }
}
