/*
 * Lays out the friend detail page from the activity and four states, in one scrolling column in
 * which even the header scrolls. Each setting row and button gets its handler from a helper that
 * takes the activity, so this function only reads state and wires up clicks. The send-message
 * action is the only handler written inline.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.eventbean.EventFinishTUIC2CChatBean
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.view.SpacerHeight
import org.greenrobot.eventbus.EventBus

/**
 * 好友详情页：头部（返回、头像、名字、ID），备注/清空记录/置顶/免打扰，黑名单/投诉，发消息/删除好友
 */
@Composable
fun FriendDetailContent(
    activity: FriendDetailActivity,
    userInfo: State<UserInfoResultBean?>,
    isTop: State<Boolean>,
    noDisturbing: State<Boolean>,
    isBlack: State<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF6F7FB))
            .verticalScroll(rememberScrollState())
    ) {
        // The blue header pads itself below the status bar, so its colour extends behind the
        // status bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF476DF3))
                .statusBarsPadding()
        ) {
            BackIconButton(activity)
        }
        FriendTitleColumnContent(userInfo)
        // A remark counts as set only when it is neither null nor empty.
        C2CFriendDetailContent1(
            isTop = isTop.value == true,
            onTopChange = SetTopToggle(activity),
            isSetRemark = !TextUtils.isEmpty(userInfo.value?.remark),
            remarkClick = OpenRemarkAction(activity, userInfo),
            deleteRecordClick = ShowCleanHistoryAction(activity),
            isNoDisturbing = noDisturbing.value == true,
            onNoDisturbingChange = SetNoDisturbToggle(activity)
        )
        C2CFriendDetailContent2(
            OpenComplaintAction(activity),
            isBlack.value == true,
            BlackToggle(activity),
            ShowRemoveFriendAction(activity)
        )
        // The chat name prefers the remark and falls back to the username: a null remark with
        // username "Tom" gives "Tom", and with no info at all the name is empty. The detail page
        // is closed after the chat is started.
        C2CFriendDetailContent3(
            toChat = {
                // 关掉已开着的单聊窗口，再按当前备注/昵称打开与该好友的聊天
                val info = userInfo.value
                EventBus.getDefault().post(EventFinishTUIC2CChatBean())
                TuiManagerUtil.startC2C(
                    activity,
                    activity.userId,
                    if (TextUtils.isEmpty(info?.remark)) info?.username.orEmpty() else info?.remark.orEmpty()
                )
                FinishAction(activity).invoke()
            },
            onDeleteFriends = ShowRemoveFriendDialogAction(activity)
        )
        SpacerHeight(30.dp)
    }
}
