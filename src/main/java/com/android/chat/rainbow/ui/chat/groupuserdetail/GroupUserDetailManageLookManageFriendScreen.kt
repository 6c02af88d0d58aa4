/*
 * Shows a chat-group member's detail as seen from the management view, built from the view model's
 * LiveData for pin, do-not-disturb, user info and group-member info. It calls initIM once on first
 * composition, then lays out three sections divided by grey spacers. Each user action either calls
 * a view-model setter, launches another Activity, or raises a dialog flag on the view model
 * instead of acting at once.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.ui.chat.frienddetail.C2CFriendDetailContent2
import com.android.chat.rainbow.ui.chat.setremark.SetRemarkActivity
import com.android.chat.rainbow.ui.complaint.ComplaintActivity

@Composable
fun GroupUserDetailManageLookManageFriendScreen(
    activity: Activity,
    viewModel: GroupUserDetailViewModel
) {
    // Pin and do-not-disturb start as false until the LiveData emits; userInfo and
    // otherGroupNumberInfo have no initial value and stay null until then.
    val top by viewModel.isTop.observeAsState(false)
    //其他人信息
    val userInfo by viewModel.userInfo.observeAsState()
    val context = LocalContext.current
    val noDisturbing by viewModel.noDisturbing.observeAsState(false)
    //其他人信息
    val otherGroupNumberInfo by viewModel.otherGroupNumberInfo.observeAsState()
    // Keyed on Unit, so initIM runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.initIM()
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The remark flag is true only when a remark exists and is non-empty; a null userInfo
        // counts as no remark.
        GroupUserDetailManagerLookFriend1(top,
            { viewModel.setTop(it) },
            userInfo?.remark?.isNotEmpty() == true, {
                val remark = userInfo?.remark ?: ""
                SetRemarkActivity.launch(context, viewModel.userId, remark)
            }, { viewModel.setShowCleanHistoryDialog(true) },
            noDisturbing,
            { viewModel.setNoDisturbing(it) })
        Box(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .background(Color(0xFFF7F9FD)),
        )

        // Missing invite data still renders the label prefix, with an empty username and an empty
        // create time.
        GroupUserDetailManagerLookManagerFriend2("邀请人${otherGroupNumberInfo?.invite?.username ?: ""}",
            otherGroupNumberInfo?.createTime ?: "")
        Box(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .background(Color(0xFFF7F9FD)),
        )

        C2CFriendDetailContent2({ ComplaintActivity.launch(context, 1, viewModel.userId) },
            userInfo?.inBlack ?: false, {
                // Adding to the blacklist only raises a confirmation dialog, while removal is
                // called straight away.
                if (it) {
                    viewModel.setShowBlackDialog(true)
                } else {
                    viewModel.removeBlack(activity = activity)
                }
            }, {
                viewModel.setShowRemoveFriendDialog(true)
            })
    }
}
