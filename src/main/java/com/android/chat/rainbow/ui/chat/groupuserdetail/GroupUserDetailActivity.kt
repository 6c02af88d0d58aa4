/*
 * Shows one group member's profile page. It reads the group id and member id from the launching
 * intent and hands them to GroupUserDetailViewModel. It then requests member info for both that
 * member and the current user, and builds a Compose screen from the view model's LiveData. The
 * header shows avatar, name and number; the body appears only once userInfo and both member infos
 * are present, and picks a screen by friendship state and by whether each side's rank is 3. Four
 * confirmation dialogs are driven by view-model flags, and the activity finishes on groupUserKill
 * success, on the chat button or on the title bar's left click.
 */
package com.android.chat.rainbow.ui.chat.groupuserdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.chat.bannedtopost.AddBannedGroupMemberSetTimeDialog
import com.android.chat.rainbow.ui.chat.dialog.BlackFriendDialog
import com.android.chat.rainbow.ui.chat.dialog.CleanHistoryDialog
import com.android.chat.rainbow.ui.chat.dialog.RemoveFriendDialog
import com.android.chat.rainbow.ui.main.addfriend.AddFriendsTitle
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

class GroupUserDetailActivity : AppCompatActivity() {

    /**
     * Created through viewModels(), so the instance and its LiveData outlive configuration
     * changes; the activity keeps no other page state.
     */
    private val viewModel: GroupUserDetailViewModel by viewModels()
    /**
     * Both ids fall back to an empty string when the intent lacks the extra; onCreate fills them
     * before the view model or onResume reads them.
     */
    private var groupId: String = ""
    private var userId: String = ""

    companion object {
        /**
         * @param groupId 群聊的id
         */
        fun launch(context: Context, groupId: String, userId: String) {
            val intent = Intent(context, GroupUserDetailActivity::class.java)
            // These extra keys must match the strings read in onCreate; a mismatch leaves both ids
            // empty on the opened page.
            intent.putExtra("groupId", groupId)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call and elvis cover a missing intent or extra, so the fields are never null.
        groupId = intent?.getStringExtra("groupId") ?: ""
        userId = intent?.getStringExtra("userId") ?: ""
        // The ids are copied into the view model before the fetches below and before any dialog
        // callback can run, so those view-model calls can read them.
        viewModel.userId = userId
        viewModel.groupId = groupId
        // Two requests are made: one for the viewed member and one for the current user through
        // viewModel.selfUserId. The body below stays empty until selfGroupNumberInfo and
        // otherGroupNumberInfo are both non-null.
        viewModel.getGroupNumberInfo(this, userId)
        viewModel.getGroupNumberInfo(this, viewModel.selfUserId)
        // The window now draws behind the system bars, which is why the status bar is made
        // transparent below and the layout adds status-bar and navigation-bar padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // observeAsState turns each LiveData into Compose state, so every new value recomposes
            // the page; each state is null until its LiveData is first set.
            val userInfo = viewModel.userInfo.observeAsState()
            val selfGroupInfo = viewModel.selfGroupNumberInfo.observeAsState()
            val otherGroupNumberInfo = viewModel.otherGroupNumberInfo.observeAsState()
            val groupUserKill = viewModel.groupUserKill.observeAsState()
            // Keyed on the current groupUserKill value, the effect reruns whenever that value
            // changes and closes the page only once the result is ResultState.Success; any other
            // state leaves the page open.
            LaunchedEffect(groupUserKill.value) {
                if (groupUserKill.value is ResultState.Success) {
                    finish()
                }
            }

            // Each dialog below is composed only while its flag is true, with false as the start
            // value. Dismiss just clears the flag; confirm clears it first and then calls the
            // action, so the dialog leaves on the next recomposition whatever the action's
            // outcome.
            val showSetTimeDialog by viewModel.isShowSetTimeDialog.observeAsState(initial = false)
            if (showSetTimeDialog) {
                // On confirm the picked value is stored with setBannedTime before
                // bannedEnable(this) is called, so the ban call comes after the time is set.
                AddBannedGroupMemberSetTimeDialog(
                    onDismiss = {
                        viewModel.setShowSetTimeDialog(false)
                    },
                    onConfirm = {
                        viewModel.setShowSetTimeDialog(false)
                        viewModel.setBannedTime(it)
                        viewModel.bannedEnable(this)
                    }
                )
            }
            val showCleanHistoryDialog by viewModel.isShowCleanHistoryDialog.observeAsState(initial = false)
            if (showCleanHistoryDialog) {
                // Confirming clears the flag and then calls cleanHistoryMessage, the only one of
                // the four actions that is given no activity argument.
                CleanHistoryDialog(
                    onDismissRequest = {
                        viewModel.setShowCleanHistoryDialog(false)
                    },
                    onConfirm = {
                        viewModel.setShowCleanHistoryDialog(false)
                        viewModel.cleanHistoryMessage()
                    }
                )
            }
            val showBlackDialog by viewModel.isShowBlackDialog.observeAsState(initial = false)
            if (showBlackDialog) {
                // Confirming clears the flag and then calls addBlack with this activity.
                BlackFriendDialog(
                    onDismissRequest = {
                        viewModel.setShowBlackDialog(false)
                    },
                    onConfirm = {
                        viewModel.setShowBlackDialog(false)
                        viewModel.addBlack(this)
                    }
                )
            }
            val showRemoveFriendDialog by viewModel.isShowRemoveFriendDialog.observeAsState(initial = false)
            if (showRemoveFriendDialog) {
                // Confirming clears the flag and then calls removeFriend with this activity.
                RemoveFriendDialog(
                    onDismissRequest = {
                        viewModel.setShowRemoveFriendDialog(false)
                    },
                    onConfirm = {
                        viewModel.setShowRemoveFriendDialog(false)
                        viewModel.removeFriend(this)
                    }
                )
            }
            // The four dialogs above are composed outside this MaterialTheme block; only the page
            // itself is wrapped in it.
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                val useDarkIcons = true
                // A transparent status bar with dark icons is set because the window draws under
                // it and the page top is white. The call repeats on each recomposition of this
                // block.
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = useDarkIcons
                )
                // navigationBarsPadding keeps the whole page clear of the navigation bar that the
                // edge-to-edge window would otherwise overlap.
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(), color = Color(0xffffffff)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color(0xffffffff)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // statusBarsPadding applies only to the title column, pushing the TitleBar
                        // below the status bar while the white background runs up behind it.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .statusBarsPadding()
                                .background(Color(0xffffffff)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            //标题
                            TitleBar(
                                title = "",
                                leftClick = {
                                    finish()
                                }
                            )
                        }
                        // The rest of the page scrolls, so the header, spacer and role-specific
                        // screens can exceed the screen height.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color(0xffffffff))
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Header fields fall back to empty strings while userInfo is null. For
                            // the id, a no of 1234 becomes "1234", and a null no becomes "", never
                            // the text "null".
                            AddFriendsTitle(
                                modifier = Modifier.padding(
                                    vertical = 16.dp, horizontal = 0.dp
                                ),
                                head = userInfo.value?.head ?: "",
                                username = userInfo.value?.username ?: "",
                                id = if (userInfo.value?.no != null) userInfo.value?.no.toString() else ""
                            )
                            // A 10 dp strip in the light gray page color separates the header from
                            // the role-specific content.
                            Box(
                                modifier = Modifier
                                    .height(10.dp)
                                    .fillMaxWidth()
                                    .background(
                                        color = Color(0xfff7f9fd)
                                    )
                            )
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color(0xfff7f9fd))
                                    .padding(
                                        vertical = 0.dp, horizontal = 10.dp
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                            }
                            // All three infos must have arrived before any role screen or button
                            // is drawn; until then the page shows only the header and spacer.
                            if (userInfo.value != null && selfGroupInfo.value != null && otherGroupNumberInfo.value != null) {
                                // A null rank also counts as "not 3", because null != 3 is true.
                                // Example: self rank 1 and other rank 3 give selfNotRank3 true and
                                // otherNotRank3 false, which with isFriend 2 selects
                                // GroupUserDetailManagerLookFriendScreen.
                                val selfNotRank3 = selfGroupInfo.value?.rank != 3
                                val otherNotRank3 = otherGroupNumberInfo.value?.rank != 3
                                // Only isFriend values 2 and 1 are handled; any other value,
                                // including null, draws nothing below the header.
                                when (userInfo.value?.isFriend) {
                                    // Friend branch: every rank combination gets one screen, and
                                    // the bottom button follows with isFriend = true.
                                    2 -> {
                                        //是好友
                                        if (selfNotRank3) {
                                            //以管理员角色看好友
                                            if (otherNotRank3) {
                                                //以管理员角色看管理员
                                                GroupUserDetailManageLookManageFriendScreen(
                                                    activity = this@GroupUserDetailActivity,
                                                    viewModel = viewModel
                                                )
                                            } else {
                                                //以管理员角色看普通用户
                                                GroupUserDetailManagerLookFriendScreen(
                                                    activity = this@GroupUserDetailActivity,
                                                    viewModel = viewModel
                                                )
                                            }
                                        } else {
                                            //以普通用户的身份看好友
                                            GroupUserDetailNormalNumberLookFriendScreen(
                                                activity = this@GroupUserDetailActivity,
                                                viewModel = viewModel
                                            )
                                        }
                                        // The button gets the two "not rank 3" flags as its
                                        // manager flags. Its chat callback passes the member's
                                        // userId as a string and the username (or "") to
                                        // TuiManagerUtil.startC2C, then finishes this page.
                                        GroupUserDetailButtomButton(
                                            selfRoleIsManager = selfNotRank3,
                                            otherRoleIsManager = otherNotRank3,
                                            isFriend = true,
                                            viewModel = viewModel,
                                            onClickChat = {
                                                //进入聊天
                                                TuiManagerUtil.startC2C(
                                                    this@GroupUserDetailActivity,
                                                    "${userInfo.value?.userId}",
                                                    userInfo.value?.username ?: ""
                                                )
                                                finish()
                                            }
                                        )
                                    }
                                    //是否是朋友（1非好友  2好友）
                                    1 -> {
                                        //不是好友
                                        //如果自己的角色不是普通用户
                                        if (selfNotRank3) {
                                            //如果对方的角色不是普通用户
                                            if (otherNotRank3) {
                                                //以管理员角色看管理员
                                                GroupUserDetailManageLookManageNotFriendScreen(
                                                    activity = this@GroupUserDetailActivity,
                                                    viewModel = viewModel
                                                )
                                            } else {
                                                //以管理员角色看普通用户不是好友
                                                GroupUserDetailManagerLookNotFriendScreen(
                                                    activity = this@GroupUserDetailActivity,
                                                    viewModel = viewModel
                                                )
                                            }
                                        } else {
                                            //以普通用户的角色看管理员
                                            if (otherNotRank3) {
                                                // This screen appears only when self rank is 3 and
                                                // the other rank is not. When both ranks are 3 and
                                                // the two are not friends, no screen is drawn and
                                                // only the bottom button shows.
                                                GroupUserDetailLookManageNotFriendScreen(
                                                    activity = this@GroupUserDetailActivity,
                                                    viewModel = viewModel
                                                )
                                            }
                                        }
                                        // The bottom button is drawn for every non-friend rank
                                        // combination, with isFriend = false and the same chat
                                        // callback as the friend branch.
                                        GroupUserDetailButtomButton(
                                            selfRoleIsManager = selfNotRank3,
                                            otherRoleIsManager = otherNotRank3,
                                            isFriend = false,
                                            viewModel = viewModel,
                                            onClickChat = {
                                                //进入聊天
                                                TuiManagerUtil.startC2C(
                                                    this@GroupUserDetailActivity,
                                                    "${userInfo.value?.userId}",
                                                    userInfo.value?.username ?: ""
                                                )
                                                finish()
                                            }
                                        )
                                    }
                                }
                            }
                            // Colored like the gray page background; weight with fill = false lets
                            // it take leftover height at most, not force it.
                            HorizontalDivider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(weight = 1f, fill = false)
                                    .background(Color(0xfff7f9fd)),
                                color = Color(0xfff7f9fd)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the viewed member's info is requested again on each return to the foreground; the
        // current user's info is fetched just once in onCreate.
        viewModel.getGroupNumberInfo(this, userId)
    }
}
