/*
 * Reusable Compose cards for a group member detail screen, each a full-width white card with 8dp
 * rounded corners, 24dp horizontal inset and rows built from the shared C2CFriendDetail row
 * composables. None of them hold state: switches only display the Boolean they are given and pass
 * the requested value to a callback, and clicks go straight to the caller's lambdas. The caller
 * picks which cards to stack and must update its own state and recompose for a switch to visibly
 * change.
 */
package com.android.chat.rainbow.ui.chat.groupuserdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.chat.frienddetail.C2CFriendDetailClickItem
import com.android.chat.rainbow.ui.chat.frienddetail.C2CFriendDetailNormalItem
import com.android.chat.rainbow.ui.chat.frienddetail.C2CFriendDetailSwitchItem

/**
 * Card with pin, do-not-disturb, remark and delete-history rows. The remark row's label depends on
 * remarkIsCreate: true shows "备注", false shows "设置备注", and both call the same remarkClick. isTop
 * and isNoDisturbing are only displayed, so onTopChange and onNoDisturbingChange must change the
 * caller's state for the switches to move.
 */
@Composable
fun GroupUserDetailManagerLookFriend1(
    isTop: Boolean,
    onTopChange: (Boolean) -> Unit,
    remarkIsCreate: Boolean,
    remarkClick: () -> Unit,
    deleteRecordClick: () -> Unit,
    isNoDisturbing: Boolean,
    onNoDisturbingChange: (Boolean) -> Unit,
) {
    // background comes before padding in the chain, so the white rounded shape covers the full
    // width while only the rows are inset by 24dp; swapping the two would shrink the visible card.
    Column(
        Modifier
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        C2CFriendDetailSwitchItem("置顶聊天", isSwitch = isTop, onSwitchChange = onTopChange)
        // Dividers go only between rows, so four rows get three dividers and none follows the last
        // row.
        HorizontalDivider(color = Color(0xFFF7F9FD))
        C2CFriendDetailSwitchItem("免打扰", isSwitch = isNoDisturbing, onSwitchChange = onNoDisturbingChange)
        HorizontalDivider(color = Color(0xFFF7F9FD))
        C2CFriendDetailClickItem(if (remarkIsCreate) "备注" else "设置备注" , onClick = remarkClick)
        HorizontalDivider(color = Color(0xFFF7F9FD))
        C2CFriendDetailClickItem("删除聊天记录" , onClick = deleteRecordClick)
    }
}

/**
 * Read-only card with the join-method and join-time rows; both strings are shown exactly as
 * passed, with no formatting or empty-value fallback.
 */
@Composable
fun GroupUserDetailManagerLookManagerFriend2(
    intoGroupType: String,
    intoGroupTime: String,
){
    Column(
        Modifier
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        C2CFriendDetailNormalItem("进群方式",intoGroupType)
        HorizontalDivider(color = Color(0xFFF7F9FD))
        C2CFriendDetailNormalItem("进群时间",intoGroupTime)
    }
}

@Preview(showBackground = false)
@Composable
private fun GroupUserDetailManagerLookManagerFriend2Preview() {
    // Placeholder text only, used so the two-row layout can be seen in the preview.
    GroupUserDetailManagerLookManagerFriend2(intoGroupType = "xxx" , intoGroupTime = "xxx")
}

/**
 * Same two info rows as the read-only card, plus a mute switch, a blacklist switch and a remove
 * row. onChangeBanned and addBlackListAndRemoveUser each get the Boolean the switch row reports,
 * while removeUser takes no argument.
 */
@Composable
fun GroupUserDetailManagerLookFriend2(
    intoGroupType: String,
    intoGroupTime: String,
    isBannedToPost: Boolean,
    onChangeBanned: (Boolean) -> Unit,
    addBlackListAndRemoveUser: (Boolean)-> Unit,
    removeUser: () -> Unit,
){
    Column(
        Modifier
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        C2CFriendDetailNormalItem("进群方式",intoGroupType)
        HorizontalDivider(color = Color(0xFFF7F9FD))
        C2CFriendDetailNormalItem("进群时间",intoGroupTime)
        HorizontalDivider(color = Color(0xFFF7F9FD))
        C2CFriendDetailSwitchItem("禁言", isSwitch = isBannedToPost, onSwitchChange = onChangeBanned)
        HorizontalDivider(color = Color(0xFFF7F9FD))
        // A member of the group is never on its blacklist, so the switch starts off; turning it on
        // blacklists the member, which also removes it from the group.
        C2CFriendDetailSwitchItem("加入群黑名单", isSwitch = false, onSwitchChange = addBlackListAndRemoveUser)
        HorizontalDivider(color = Color(0xFFF7F9FD))
        // Removal here is a plain click and runs removeUser alone, separate from the blacklist
        // switch above.
        C2CFriendDetailClickItem("踢出该群", onClick = removeUser)
    }
}

@Preview(showBackground = false)
@Composable
private fun GroupUserDetailManagerLookFriend2Preview() {
    // Sample values fill the two text rows, mute is off and every callback does nothing, so the
    // preview only shows layout.
    GroupUserDetailManagerLookFriend2(intoGroupType = "邀请人小明" , intoGroupTime = "2023-10-10" , false , {} , {} , {})
}

@Preview(showBackground = false)
@Composable
private fun GroupUserDetailManagerLookFriend1Preview() {
    GroupUserDetailManagerLookFriend1(true , {} , true , {} , {} , true , {})
}

/**
 * Card with a complaint click row and a block switch; isBlack is only displayed, and onBlack gets
 * the requested state for the caller to apply.
 */
@Composable
fun GroupUserDetailLookNotFriend1(
    //举报
    onReport: () -> Unit,
    isBlack: Boolean,
    onBlack: (Boolean) -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        C2CFriendDetailClickItem("投诉" , onClick = onReport)
        HorizontalDivider(color = Color(0xFFF7F9FD))
        C2CFriendDetailSwitchItem("拉黑", isSwitch = isBlack, onSwitchChange = onBlack)
    }
}

@Preview(showBackground = false)
@Composable
private fun GroupUserDetailLookNotFriend1Preview() {
    GroupUserDetailLookNotFriend1({} , true , {})
}

@Composable
fun GroupUserDetailLookNotFriendAddFriend(onClick: () -> Unit){
    // The click modifier is applied before the 20dp vertical padding, so taps anywhere in the
    // padded card, not just on the text, call onClick.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(color = Color.White, shape = RoundedCornerShape(8.dp))
        .clickableNoRipper { onClick() }
        .padding(vertical = 20.dp)
        , contentAlignment = Alignment.Center){
        Text(
            text = "添加好友" , style = TextStyle(
                color = Color(0xFF56A0F3) , fontSize = 16.sp
            )
        )
    }
}

/**
 * Card with a single join-method row and, having only one row, no divider.
 */
@Composable
fun GroupUserDetailNormalNumberLookFriend1(
    intoGroupType: String
){
    Column(
        Modifier
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        C2CFriendDetailNormalItem("进群方式",intoGroupType)
    }
}
