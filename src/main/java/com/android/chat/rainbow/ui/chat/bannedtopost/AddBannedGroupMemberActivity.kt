/*
 * Runs the mute flow for one group as three steps held in flags on AddBannedMemberViewModel. The
 * steps are the member list with search and picking, a duration dialog, and a confirm dialog that
 * calls bannedEnable. The activity only renders LiveData from the view model and sends clicks back
 * to it. The group id comes from the "groupId" extra that launch sets. It is registered with
 * EventBus for its whole life and finishes on any EventRefreshGroupInfoBean.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberListPage
import com.android.chat.rainbow.ui.chat.groupmember.pickableMembers
import com.android.chat.rainbow.ui.chat.removemember.RemoveGroupMemberDialog
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Mutes chosen ordinary members for a time: pick members, pick a duration (1 minute to 30 days),
 * confirm (/api/group/user/banned/enable). Closes once the mute succeeds.
 */
class AddBannedGroupMemberActivity : AppCompatActivity() {

    /**
     * Created on first access through ViewModelLazy, using the same store, factory and extras
     * producers as the other mute screens.
     */
    private val viewModel: AddBannedMemberViewModel by ViewModelLazy(
        AddBannedMemberViewModel::class,
        BannedToPostBlackListActivityViewModelStoreProducer(this),
        BannedToPostBlackListActivityViewModelFactory(this),
        BannedToPostBlackListActivityCreationExtrasProducer(null, this)
    )

    /**
     * Finishes on every EventRefreshGroupInfoBean while registered, whoever posts it, so a refresh
     * posted from another screen also closes this one.
     */
    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // this destroyed activity and keep calling onEvent.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // A missing extra becomes an empty id; the id is stored before getGroupNumber, so the
        // member request only starts after it is set.
        viewModel.setGroupId(intent?.getStringExtra("groupId").orEmpty())
        viewModel.getGroupNumber()
        setContent {
            val showNumberList by viewModel.showNumberList.observeAsState()
            val searchText by viewModel.searchText.observeAsState("")
            val isShowSetTimeDialog by viewModel.isShowSetTimeDialog.observeAsState(false)
            val isShowConfirmDialog by viewModel.isShowRemoveGroupMemberDialog.observeAsState(false)
            val selectList by viewModel.selectList.observeAsState(emptyList())
            // The duration step: confirming stores the chosen time first, then swaps this dialog
            // for the confirm dialog, so bannedEnable later runs with that time already set.
            if (isShowSetTimeDialog) {
                AddBannedGroupMemberSetTimeDialog(
                    onDismiss = { viewModel.setShowSetTimeDialog(false) },
                    onConfirm = {
                        viewModel.setBannedTime(it)
                        viewModel.setShowSetTimeDialog(false)
                        viewModel.setShowRemoveGroupMemberDialog(true)
                    }
                )
            }
            if (isShowConfirmDialog) {
                // The message lists the picked members, each quoted and joined by 、, so picks A
                // and B read "A"、"B"; confirming hides the dialog before bannedEnable runs.
                RemoveGroupMemberDialog(
                    "确认禁言以下成员？",
                    selectList.joinToString("、") { "\"${it.username}\"" },
                    "确认禁言",
                    onDismiss = { viewModel.setShowRemoveGroupMemberDialog(false) }
                ) {
                    viewModel.setShowRemoveGroupMemberDialog(false)
                    viewModel.bannedEnable()
                }
            }
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true)
                Surface(modifier = Modifier.fillMaxSize().navigationBarsPadding(), color = Color.White) {
                    // The title button calls removeGroupMember on the view model, and each member
                    // row's pick goes to changeSelect.
                    GroupMemberListPage(
                        title = "新增禁言成员",
                        onBack = { finish() },
                        searchText = searchText,
                        onSearch = { viewModel.setSearchText(it) },
                        button = "禁言",
                        onButton = { viewModel.removeGroupMember() }
                    ) {
                        // Null, as before the first value arrives, shows nothing; only a loaded
                        // empty list shows the empty page.
                        if (showNumberList?.isEmpty() == true) {
                            item { GlobalEmptyDataPage() }
                        }
                        pickableMembers(showNumberList) { viewModel.changeSelect(it) }
                    }
                }
            }
        }
    }

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, AddBannedGroupMemberActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
