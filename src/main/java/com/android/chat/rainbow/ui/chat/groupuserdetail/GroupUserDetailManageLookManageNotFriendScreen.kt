/*
 * Shows a group member's details to a viewer who is not that member's friend. It has a header with
 * the inviter's name and createTime, then a complaint and blacklist row, then, when the member has
 * a number, an add-friend entry. Both rows read LiveData from the view model observed as Compose
 * state, so the column recomposes whenever either value changes.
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
fun GroupUserDetailManageLookManageNotFriendScreen(activity: Activity, viewModel:GroupUserDetailViewModel){
    val context  = LocalContext.current
    val userInfo = viewModel.userInfo.observeAsState()
    val otherGroupNumberInfo = viewModel.otherGroupNumberInfo.observeAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null inviter or time falls back to an empty string, so before otherGroupNumberInfo
        // loads the header still renders as just "邀请人：".
        GroupUserDetailManagerLookManagerFriend2(
            "邀请人：" + (otherGroupNumberInfo.value?.invite?.username?:""),
            otherGroupNumberInfo.value?.createTime ?:""
        )
        // A 10dp tinted strip separates the sections.
        Box(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .background(Color(0xFFF7F9FD))
        )

        // The blacklist state shows false until userInfo loads.
        GroupUserDetailLookNotFriend1({
            ComplaintActivity.launch(
                context,
                1,
                viewModel.userId
            )
        },userInfo.value?.inBlack?:false , {
            // `it` is the requested new blacklist state: true adds the user to the blacklist and
            // false removes them.
            if(it){
                viewModel.addBlack(activity)
            }else{
                viewModel.removeBlack(activity)
            }
        })

        Box(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .background(Color(0xFFF7F9FD))
        )

        // If userInfo or `no` is null, the safe call gives null, which TextUtils.isEmpty treats as
        // empty, so the add-friend entry stays hidden.
        if(!TextUtils.isEmpty(userInfo.value?.no?.toString())){
            GroupUserDetailLookNotFriendAddFriend {
                AddFriendActivity.launch(
                    context, userInfo.value?.no.toString(),
                    AddFriendViewModel.SOUCREW_GROUP, viewModel.groupId
                )

            }
        }
    }

}
