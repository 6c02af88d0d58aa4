/*
 * Renders the part of a group member's detail page shown when that member is not a friend: an
 * inviter row, report and blacklist controls, and an add-friend button. It observes two LiveData
 * values from GroupUserDetailViewModel and recomposes when they change. The actions call back into
 * the view model or launch other activities with the view model's userId and groupId.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.ui.chat.frienddetail.C2CFriendDetailNormalItem
import com.android.chat.rainbow.ui.complaint.ComplaintActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendViewModel

@Composable
fun GroupUserDetailLookManageNotFriendScreen(
    activity: Activity,
    viewModel: GroupUserDetailViewModel,
) {
    val context = LocalContext.current
    // observeAsState yields null until the LiveData emits, so every read of these values below
    // uses safe calls with fallbacks.
    val userInfo: GroupNumberResult? by viewModel.userInfo.observeAsState()
    val otherGroupNumberInfo: GroupNumberResult? by viewModel.otherGroupNumberInfo.observeAsState()
    val neweuestBg = Color(0xFFF7F9FD)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // If the inviter is not yet known, the row still shows its label with an empty name.
            C2CFriendDetailNormalItem("进群方式", "邀请人：" + (otherGroupNumberInfo?.invite?.username ?: ""))
        }
        // A 10dp strip in the light background colour separates the white card from the controls
        // below; the Box further down does the same for the next section.
        Box(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .background(neweuestBg),
        )
        // The switch is shown as on only when userInfo.inBlack is true, and as off while userInfo
        // is null; turning it on calls addBlack and turning it off calls removeBlack, both given
        // the activity.
        GroupUserDetailLookNotFriend1(
            onReport = {
                // 投诉
                ComplaintActivity.launch(context, 1, viewModel.userId)
            }, isBlack = userInfo?.inBlack ?: false, onBlack = { checked ->
                if (checked) {
                    // 拉黑
                    viewModel.addBlack(activity)
                } else {
                    // 解除拉黑
                    viewModel.removeBlack(activity)
                }
            },
        )
        Box(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .background(neweuestBg),
        )
        // The safe-call chain gives null when userInfo or its number is missing, and
        // TextUtils.isEmpty treats null as empty, so the add-friend button stays hidden until a
        // number exists.
        if (!TextUtils.isEmpty(userInfo?.no?.toString())) {
            GroupUserDetailLookNotFriendAddFriend(onClick = {
                // 申请加好友
                AddFriendActivity.launch(
                    context,
                    userInfo?.no.toString(),
                    AddFriendViewModel.SOUCREW_GROUP,
                    viewModel.groupId,
                )
            })
        }
    }
}
