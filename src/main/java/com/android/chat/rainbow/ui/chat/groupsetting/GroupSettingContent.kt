/*
 * Builds the group settings screen and decides what the current member may do there.
 * GroupSettingThemedContent only hands its states to GroupSettingSurface and draws that.
 * GroupSettingContent reads the member's own rank from selfGroupNumberInfo. That one isManager
 * flag then decides which rows are editable, which click action each row gets and whether the
 * management entries appear. Every action is a small object built around the activity, so this
 * code only chooses which one to pass, and each State is read through value during composition so
 * any change redraws the screen.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * The settings screen inside the activity's theme: status bar and white surface from
 * GroupSettingSurface, then GroupSettingContent.
 */
@Composable
fun GroupSettingThemedContent(
    activity: GroupSettingActivity,
    list: State<List<GroupNumberResult>>,
    selfGroupNumberInfo: State<GroupNumberResult?>,
    groupInfo: State<MyGroupResultBean?>,
    isTop: State<Boolean>,
    noDisturbing: State<Boolean>
) {
    // A new GroupSettingSurface is built on each recomposition, and its Content is drawn at once.
    GroupSettingSurface(activity, list, selfGroupNumberInfo, groupInfo, isTop, noDisturbing).Content()
}

/**
 * Group settings: name and avatar, the member grid (invite; remove for the owner and admins),
 * name / avatar / intro (editable by the owner and admins), the owner's and admins' entries,
 * search, pin, mute, clear history, and dissolve (owner) or quit.
 */
@Composable
fun GroupSettingContent(
    activity: GroupSettingActivity,
    list: State<List<GroupNumberResult>>,
    selfGroupNumberInfo: State<GroupNumberResult?>,
    groupInfo: State<MyGroupResultBean?>,
    isTop: State<Boolean>,
    noDisturbing: State<Boolean>
) {
    // rank 1 is the owner and rank 2 an admin
    val rank = selfGroupNumberInfo.value?.rank
    // A null rank, as before the member's own info arrives, counts as not a manager: rows stay
    // read-only and management entries hidden until it loads. Rank 2 gives isManager true but
    // still the quit label below.
    val isManager = rank == 1 || rank == 2
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF6F6F6))
            .statusBarsPadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Back is delegated to GroupSettingFinishAction.
        TitleBar(title = "群聊设置", leftClick = GroupSettingFinishAction(activity))
        GroupTitleInfo(groupInfo.value)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(vertical = 10.dp)
        ) {
            // The same LaunchGroupManage action serves the grid's manager entry and the management
            // row further down; the head-click action also gets this column's scope and the
            // group-info state.
            GroupSettingManager(
                list = list.value,
                isManager = isManager,
                onHeadClick = GroupMemberClickAction(activity, this, groupInfo),
                onIntoManager = LaunchGroupManage(activity),
                invite_friends = LaunchInviteFriends(activity),
                deleteMembers = LaunchRemoveGroupMember(activity),
            )
        }
        SpacerHeight(10.dp)
        GroupSettingCard {
            // The flag is passed both as the row's third argument and to choose the action. Rank 1
            // or 2 gets the name dialog action, and anyone else gets GroupSettingItemClick.
            GroupSettingItem(
                "群聊名称",
                groupInfo.value?.name ?: "",
                isManager,
                if (isManager) ShowInputGroupNameDialog(activity) else GroupSettingItemClick
            )
            HorizontalDivider(color = Color(0xFFF6F6F6))
            // Same rule for the avatar: managers get OpenAlbums, others get
            // GroupSettingHeadItemClick.
            GroupSettingHeadItem(
                "群头像",
                groupInfo.value?.img ?: "",
                isManager,
                if (isManager) OpenAlbums(activity) else GroupSettingHeadItemClick
            )
            HorizontalDivider(color = Color(0xFFF6F6F6))
            // Same rule for the introduction: managers get the intro dialog action, others
            // GroupSettingNoiceItemAction.
            GroupSettingNoiceItem(
                "群介绍",
                groupInfo.value?.introduce ?: "",
                isManager,
                if (isManager) ShowInputGroupIntroDialog(activity) else GroupSettingNoiceItemAction
            )
            // The dividers sit inside the check, so non-managers get no divider after the
            // introduction row.
            if (isManager) {
                HorizontalDivider(color = Color(0xFFF6F6F6))
                GroupSettingItem("群管理", "", true, LaunchGroupManage(activity))
                HorizontalDivider(color = Color(0xFFF6F6F6))
                GroupSettingItem("群管理员", "", true, LaunchGroupAdministrator(activity))
            }
        }
        SpacerHeight(10.dp)
        GroupSettingCard {
            GroupSettingItem("查找聊天记录", "", true, StartCustomSearch(activity))
        }
        SpacerHeight(10.dp)
        GroupSettingCard {
            // The switch shows isTop as given; SetTop receives each new position.
            GroupSettingSwitchItem(
                iconRes = R.mipmap.ic_groupsettings_top,
                title = "置顶聊天",
                isSwitch = isTop.value,
                onSwitchChange = SetTop(activity)
            )
            HorizontalDivider(color = Color(0xFFF6F6F6))
            GroupSettingSwitchItem(
                iconRes = R.mipmap.ic_groupsettings_no_disturbing,
                title = "消息免打扰",
                isSwitch = noDisturbing.value,
                onSwitchChange = SetNoDisturbing(activity)
            )
        }
        SpacerHeight(10.dp)
        GroupSettingCard {
            // Clearing goes through the ShowCleanHistoryDialog action, not a direct call.
            GroupSettingItem("清空聊天记录", "", true, ShowCleanHistoryDialog(activity))
        }
        SpacerHeight(10.dp)
        // Only the owner dissolves; everyone else quits.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .height(54.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
                .clickableNoRipper(onClick = RemoveOrQuitGroup(activity, selfGroupNumberInfo)),
            contentAlignment = Alignment.Center
        ) {
            // A null rank also shows the quit label. The tap goes to RemoveOrQuitGroup, which gets
            // the whole self-info State rather than the rank read above.
            Text(
                text = if (rank == 1) "解散群聊" else "退出群聊",
                style = TextStyle(
                    color = Color(0xFFE55A60),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500
                )
            )
        }
        SpacerHeight(40.dp)
    }
}

/** A white rounded card of setting rows, as the group setting and management screens show them. */
@Composable
fun GroupSettingCard(content: @Composable () -> Unit) {
    // Padding order matters. The outer 12dp comes before the background and insets the card from
    // the screen edges, while the inner 16dp comes after it and insets the rows inside the white
    // area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp)
    ) {
        content()
    }
}
