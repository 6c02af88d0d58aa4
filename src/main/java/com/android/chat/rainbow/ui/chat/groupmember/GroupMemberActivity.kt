/*
 * Shows a group's members split into managers and ordinary members, with search and a more menu.
 * The activity registers on EventBus, reads the group id and has the view model load the members.
 * It then observes the search text, both lists and the menu flag as State. The menu's two entries
 * close the menu and start the invite or batch-remove screen. Refresh events on the bus make the
 * view model load the members again.
 */
package com.android.chat.rainbow.ui.chat.groupmember

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberListItemTitle
import com.android.chat.rainbow.ui.chat.removemember.RemoveGroupMemberActivity
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The group's members: the owner and admins, then the ordinary members, each with their mark;
 * a tap opens the member's detail. The title's more button offers inviting and batch removal.
 */
class GroupMemberActivity : AppCompatActivity() {

    /**
     * Obtained through the viewModels() delegate, so it is scoped to this activity.
     */
    private val viewModel: GroupMemberViewModel by viewModels()
    /**
     * Kept as a field because the menu actions and both member groups need it after onCreate.
     */
    private var groupId = ""

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, GroupMemberActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    // Invitations and removals post this event; the list is loaded again.
    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        // Any refresh event reloads this screen's group; the event's content is not read.
        viewModel.getGroupNumber()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        groupId = intent?.getStringExtra("groupId").orEmpty()
        viewModel.setGroupId(groupId)
        viewModel.getGroupNumber()
        // Read once before composition; with no user the id is an empty string. It is passed to
        // each MemberGroupView along with the group id.
        val selfUserId = getUserInfo()?.id?.toString().orEmpty()
        setContent {
            val searchText by viewModel.getSearchText().observeAsState("")
            val manageList by viewModel.manageList.observeAsState()
            val showNumberList by viewModel.showNumberList.observeAsState()
            val isShowMoreDialog by viewModel.isShowMoreDialog.observeAsState(false)
            // Every dialog action first hides the dialog, so it isn't showing again when the user
            // comes back from the invite or remove screen.
            if (isShowMoreDialog) {
                GroupMemberDialog(
                    inviteFriend = {
                        viewModel.setShowMoreDialog(false)
                        InviteFriendsActivity.launch(this, groupId)
                    },
                    removeMember = {
                        viewModel.setShowMoreDialog(false)
                        RemoveGroupMemberActivity.launch(this, groupId)
                    },
                    onDismiss = {
                        viewModel.setShowMoreDialog(false)
                    }
                )
            }
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                // The window draws behind the system bars, so the status bar is made transparent
                // with dark icons over the white surface, and statusBarsPadding below keeps the
                // title clear of it.
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = true
                )
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    color = Color.White
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                    ) {
                        TitleBar(title = "群聊成员", leftClick = { finish() }) {
                            IconButton(onClick = { viewModel.setShowMoreDialog(true) }) {
                                Image(
                                    painter = painterResource(id = R.mipmap.nav_bth_more),
                                    contentDescription = ""
                                )
                            }
                        }
                        GroupMemberSearch(searchText) {
                            viewModel.setSearchText(it)
                        }
                        SpacerHeight(height = 10.dp)
                        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                            // The count is the list's size, or 0 while the list is still null.
                            GroupNumberListItemTitle("群主、管理员", manageList?.size ?: 0)
                        }
                        // Managers and ordinary members are drawn by the same MemberGroupView,
                        // each given the viewer's id, the group id and this activity.
                        MemberGroupView(manageList, selfUserId, groupId, this@GroupMemberActivity)
                        SpacerHeight(height = 10.dp)
                        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                            GroupNumberListItemTitle("群成员", showNumberList?.size ?: 0)
                        }
                        MemberGroupView(showNumberList, selfUserId, groupId, this@GroupMemberActivity)
                    }
                }
            }
        }
    }
}
