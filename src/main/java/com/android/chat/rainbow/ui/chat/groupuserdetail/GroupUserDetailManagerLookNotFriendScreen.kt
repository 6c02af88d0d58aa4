/*
 * Shows a group manager's view of a member who is not a friend, as a column of three sections
 * separated by grey spacer bars. It observes the view model's userInfo and otherGroupNumberInfo
 * LiveData, so the column recomposes whenever either emits. Every switch and tap is passed back to
 * the view model, or starts another activity.
 */
package com.android.chat.rainbow.ui.chat.groupuserdetail

import android.app.Activity
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.ui.complaint.ComplaintActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendViewModel

@Composable
fun GroupUserDetailManagerLookNotFriendScreen(activity: Activity, viewModel: GroupUserDetailViewModel) {
    // Both states are null until their LiveData first emits, so each use below falls back to an
    // empty string or false.
    val uiState by viewModel.userInfo.observeAsState()
    val managerInfo by viewModel.otherGroupNumberInfo.observeAsState()
    val currentContext = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        GroupUserDetailManagerLookFriend2(
            "邀请人：${managerInfo?.invite?.username ?: ""}",
            managerInfo?.createTime ?: "",
            managerInfo?.banned ?: false,
            {
                // Turning the ban switch on only opens the dialog for choosing a ban time, while
                // turning it off lifts the ban straight away.
                if (it) {
                    //选中
                    viewModel.setShowSetTimeDialog(true)
                } else {
                    viewModel.bannedDisable(activity)
                }
            },
            {
                viewModel.addGroupBlack()
            },
            {
                //踢出该群
                viewModel.groupUserKill()
            }
        )
        Box(modifier = Modifier
            .height(10.dp)
            .fillMaxWidth()
            .background(Color(0xFFF7F9FD)))
        GroupUserDetailLookNotFriend1({ //举报    跳
            ComplaintActivity.launch(currentContext, 1, viewModel.userId)
        }, uiState?.inBlack ?: false, {
            // The argument is the switch's new state: true adds the user to the blacklist, false
            // removes them.
            if (it) {
                viewModel.addBlack(activity)
            } else {
                viewModel.removeBlack(activity)
            }
        })
        Box(modifier = Modifier
            .height(10.dp)
            .fillMaxWidth()
            .background(Color(0xFFF7F9FD)))
        // The safe call yields null when either uiState or no is null, and isEmpty treats null as
        // empty, so this row stays hidden until a number is loaded.
        if (!TextUtils.isEmpty(uiState?.no?.toString())) {
            GroupUserDetailLookNotFriendAddFriend {//添加好友 跳
                AddFriendActivity.launch(currentContext,uiState?.no.toString(),AddFriendViewModel.SOUCREW_GROUP,viewModel.groupId)
            }
        }


    }
}
