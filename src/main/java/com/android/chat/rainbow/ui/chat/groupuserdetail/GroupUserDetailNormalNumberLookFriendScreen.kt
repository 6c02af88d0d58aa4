/*
 * Shows a group member's detail view as a column of sections fed by the view model's LiveData:
 * pin, remark, clear-history and do-not-disturb settings, the inviter's name, then complaint,
 * block and delete-friend actions. Each section's taps go back to the view model, which either
 * sets a dialog flag or performs the change.
 */
package com.android.chat.rainbow.ui.chat.groupuserdetail

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.android.chat.rainbow.ui.chat.frienddetail.C2CFriendDetailContent2
import com.android.chat.rainbow.ui.chat.setremark.SetRemarkActivity
import com.android.chat.rainbow.ui.complaint.ComplaintActivity

/**
 * 同行普通号正常交往的 （删除好友 拉黑 投诉）
 */

@Composable
fun GroupUserDetailNormalNumberLookFriendScreen(
    activity: Activity,
    viewModel: GroupUserDetailViewModel
) {

    // The false default keeps the pin switch off until the LiveData first emits.
    val isTopState = viewModel.isTop.observeAsState(false)

    // With no default this is null before the first emission, so every read below falls back
    // through ?.
    val userInfoState = viewModel.userInfo.observeAsState()

    val context = LocalContext.current

    val settingNoDisturbing = viewModel.noDisturbing.observeAsState(false)

    val getOtherGroupNumberInfoState = viewModel.otherGroupNumberInfo.observeAsState()

    val ten = 10.dp
    val isTop = isTopState.value
    // A null user, a null remark or an empty remark all count as having no remark.
    val isRemark = userInfoState.value?.remark?.isNotEmpty() == true
    val inBlack = userInfoState.value?.inBlack ?: false
    // With no inviter loaded the label reads "邀请人" followed by nothing.
    val inviteeUserName = getOtherGroupNumberInfoState.value?.invite?.username ?: ""
    // Reads the pin and mute state once, as the other friend views do.
    LaunchedEffect(Unit) {
        viewModel.initIM()
    }
    Column(modifier = Modifier.fillMaxWidth()) {

        // The remark is read when tapped, not when composed, so the remark screen gets the latest
        // value or "" if there is none.
        GroupUserDetailManagerLookFriend1(isTop = isTop, onTopChange = {
            viewModel.setTop(it)
        }, remarkIsCreate = isRemark, remarkClick = {
            val remark = userInfoState.value?.remark ?: ""
            SetRemarkActivity.launch(context, viewModel.userId, remark)
        },
            deleteRecordClick = {
                viewModel.setShowCleanHistoryDialog(true)
            }, isNoDisturbing = settingNoDisturbing.value, onNoDisturbingChange = {
                viewModel.setNoDisturbing(it)
            })



        //邀请人
        Box(
            modifier = Modifier
                .height(ten)
                .fillMaxWidth()
                .background(color = Color(0xFFF7F9FD))
        )

        GroupUserDetailNormalNumberLookFriend1("邀请人$inviteeUserName")

        Box(
            modifier = Modifier
                .height(ten)
                .fillMaxWidth()
                .background(color = Color(0xFFF7F9FD))
        )

        // The arguments are passed by position: complaint tap, current block state, block toggle,
        // delete-friend tap.
        C2CFriendDetailContent2(
            {
                ComplaintActivity.launch(context, 1, viewModel.userId)
            },
            inBlack,
            {
                // Blocking needs a confirmation dialog, but unblocking calls removeBlack straight
                // away with the activity.
                if (it) {
                    viewModel.setShowBlackDialog(true)
                } else {
                    viewModel.removeBlack(activity)
                }
            },
            {
                // Deleting the friend only raises a dialog flag, and the screen takes no other
                // action here.
                viewModel.setShowRemoveFriendDialog(true)
            }
        )

    }

}
