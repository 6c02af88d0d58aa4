/*
 * Renders the group management screen from two State values: the group's settings and the viewer's
 * own member record. The switch positions come from groupInfo. Each row hands its tap to a small
 * action object built around the activity, so navigation and setting changes happen outside this
 * composable. The ownership-transfer card depends only on the viewer's rank.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ui.chat.groupsetting.GroupSettingCard
import com.android.chat.rainbow.ui.chat.groupsetting.GroupSettingItem
import com.android.chat.rainbow.ui.chat.groupsetting.GroupSettingSwitchItem
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * Group management: join verification and member-profile privacy switches, then the entries to
 * members, muting, the group blacklist, message rules and (owner only) the ownership transfer.
 */
@Composable
internal fun GroupManageContent(
    activity: GroupManageActivity,
    groupInfo: State<MyGroupResultBean?>,
    selfGroupNumberInfo: State<GroupNumberResult?>,
) {
    // The whole column scrolls, title bar included, and ends with a 40dp gap after the last card.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleBar(title = "群管理", leftClick = FinishGroupManageAction(activity))
        GroupSettingCard {
            // A null group or an unset flag shows the switch off; the toggle action is given the
            // State object itself rather than a snapshot of its value.
            GroupSettingSwitchItem(
                title = "进群验证",
                isSwitch = groupInfo.value?.joinNeedVerify == true,
                value = "",
                onSwitchChange = ToggleJoinVerifyAction(activity, groupInfo)
            )
            HorizontalDivider(color = Color(0xFFF6F6F6))
            GroupSettingSwitchItem(
                title = "禁止群成员互相查看资料",
                isSwitch = groupInfo.value?.disableDetail == true,
                value = "",
                onSwitchChange = ToggleDetailAction(activity, groupInfo)
            )
        }
        SpacerHeight(10.dp)
        GroupSettingCard {
            GroupSettingItem("群成员管理", "", true, OpenGroupMemberAction(activity))
            HorizontalDivider(color = Color(0xFFF6F6F6))
            GroupSettingItem("全员禁言", "", true, OpenBannedToPostSettingAction(activity))
            HorizontalDivider(color = Color(0xFFF6F6F6))
            GroupSettingItem("群黑名单", "", true, OpenGroupBlackListAction(activity))
            HorizontalDivider(color = Color(0xFFF6F6F6))
            GroupSettingItem("消息管理", "", true, OpenGroupMessageManageAction(activity))
        }
        // Only the owner (rank 1) can hand the group over.
        if (selfGroupNumberInfo.value?.rank == 1) {
            // While the viewer's record is still null the card stays hidden; it appears on
            // recomposition once a rank of 1 arrives.
            SpacerHeight(10.dp)
            GroupSettingCard {
                GroupSettingItem("转让群主", "", true, OpenTransferGroupAction(activity))
            }
        }
        SpacerHeight(40.dp)
    }
}
