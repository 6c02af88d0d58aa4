/*
 * Builds a member detail page as one column of three sections separated by thin tinted strips:
 * chat settings (pin, remark, clear history, do-not-disturb), group membership info with mute,
 * blacklist and removal actions, and report, block and delete-friend actions. Values come from
 * LiveData on GroupUserDetailViewModel, read as Compose state. Each user action goes back to the
 * view model, either as a direct call or by setting a flag that shows a dialog.
 */
package com.android.chat.rainbow.ui.chat.groupuserdetail

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.ui.chat.frienddetail.C2CFriendDetailContent2
import com.android.chat.rainbow.ui.chat.setremark.SetRemarkActivity
import com.android.chat.rainbow.ui.complaint.ComplaintActivity

@Composable
fun GroupUserDetailManagerLookFriendScreen(
    activity: Activity,
    viewModel: GroupUserDetailViewModel
) {
    // The toggles start as false. userInfo and otherGroupNumberInfo start as null until the view
    // model emits, so every read below uses a fallback.
    val top = viewModel.isTop.observeAsState(false)
    val userInfo = viewModel.userInfo.observeAsState()
    val context = LocalContext.current
    val noDisturbing = viewModel.noDisturbing.observeAsState(false)
    val otherGroupNumberInfo = viewModel.otherGroupNumberInfo.observeAsState()

    // Keyed on Unit, so initIM runs once when this enters composition, not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.initIM()
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // remarkIsCreate is true only for a non-null, non-empty remark. remarkClick passes "" to
        // the remark screen when none exists.
        GroupUserDetailManagerLookFriend1(
            isTop = top.value,
            onTopChange = { it -> viewModel.setTop(it) },
            remarkIsCreate = userInfo.value?.remark?.isNotEmpty() == true,
            remarkClick = {
                val remark = userInfo.value?.remark ?: ""
                SetRemarkActivity.launch(context, viewModel.userId, remark)
            },
            deleteRecordClick = {
                viewModel.setShowCleanHistoryDialog(true)
            },
            isNoDisturbing = noDisturbing.value,
            onNoDisturbingChange = { it -> viewModel.setNoDisturbing(it) }
        )
        // A 10dp full-width strip that separates the settings section from the membership section.
        Box(modifier = Modifier
            .height(10.dp)
            .fillMaxWidth()
            .background(Color(0xFFF7F9FD)))
        // The inviter label is the fixed prefix plus the inviter's username, or just the prefix
        // while the info is still null.
        val date = "邀请人" + (otherGroupNumberInfo.value?.invite?.username ?: "")
        val time = otherGroupNumberInfo.value?.createTime ?: ""
        val banned = otherGroupNumberInfo.value?.banned ?: false
        GroupUserDetailManagerLookFriend2(
            intoGroupType = date,
            intoGroupTime = time,
            isBannedToPost = banned,
            onChangeBanned = {
                if (it) {
                    // Turning mute on asks for a duration through a dialog first. Turning it off
                    // unmutes at once.
                    viewModel.setShowSetTimeDialog(true)
                } else {
                    viewModel.bannedDisable(activity)
                }
            },
            addBlackListAndRemoveUser = { viewModel.addGroupBlack() },
            removeUser = { viewModel.groupUserKill() }
        )

        Box(modifier = Modifier
            .height(10.dp)
            .fillMaxWidth()
            .background(Color(0xFFF7F9FD)))
        // inBlack defaults to false while userInfo loads, so the switch first shows the user as
        // unblocked.
        val inBlack = userInfo.value?.inBlack ?: false
        C2CFriendDetailContent2(
            onReport = { ComplaintActivity.launch(context, 1, viewModel.userId) },
            isBlack = inBlack,
            onBlack = {
                if (it) {
                    // Blocking waits for a confirmation dialog, while unblocking calls removeBlack
                    // directly.
                    viewModel.setShowBlackDialog(true)
                } else {
                    viewModel.removeBlack(activity)
                }
            },
            onDeleteFriends = { viewModel.setShowRemoveFriendDialog(true) }
        )

    }
}
