/*
 * Lets a group manager pick members and add them to the group blacklist after a confirmation
 * dialog. The view model holds the group id, the member list, the search text, the selection and
 * the dialog flag; the activity observes each of them as Compose state. The page button calls
 * removeGroupMember on the view model. The dialog is drawn whenever isShowRemoveGroupMemberDialog
 * is true, and confirming hides it and calls addBlackList. The screen closes when an
 * EventRefreshGroupInfoBean arrives on the default EventBus.
 */
package com.android.chat.rainbow.ui.chat.groupblacklist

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
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Picks ordinary members to blacklist (/api/group/user/black/add): they leave the group. Closes
 * once the add succeeds.
 */
class AddGroupBlackListActivity : AppCompatActivity() {

    private val viewModel: AddGroupBlackListViewModel by ViewModelLazy(
        AddGroupBlackListViewModel::class,
        GroupBlackListViewModelStoreProducer(this),
        GroupBlackListViewModelFactoryProducer(this),
        AddGroupBlackListExtrasProducer(null, this)
    )

    /**
     * Any refresh event on the default bus closes this screen; the event's content is not read, so
     * it finishes whichever group the event concerns.
     */
    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus stops holding and delivering to
        // this destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        viewModel.setGroupId(intent?.getStringExtra("groupId").orEmpty())
        viewModel.getGroupNumber()
        setContent {
            val showNumberList by viewModel.showNumberList.observeAsState()
            val searchText by viewModel.searchText.observeAsState("")
            val isShowDialog by viewModel.isShowRemoveGroupMemberDialog.observeAsState(false)
            val selectList by viewModel.selectList.observeAsState(emptyList())
            if (isShowDialog) {
                // The message quotes every selected member, using the remark or else the username,
                // and joins them with "、". For example, two picks with remarks a and b read
                // "a"、"b".
                RemoveGroupMemberDialog(
                    "确认将以下成员加入群黑名单？",
                    selectList.joinToString("、") { "\"${it.remark ?: it.username}\"" },
                    "确认添加",
                    onDismiss = { viewModel.setShowRemoveGroupMemberDialog(false) }
                ) {
                    // The dialog is hidden before addBlackList is called, so it doesn't stay open
                    // while the add runs.
                    viewModel.setShowRemoveGroupMemberDialog(false)
                    viewModel.addBlackList()
                }
            }
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true)
                Surface(modifier = Modifier.fillMaxSize().navigationBarsPadding(), color = Color.White) {
                    GroupMemberListPage(
                        title = "添加黑名单",
                        onBack = { finish() },
                        searchText = searchText,
                        onSearch = { viewModel.setSearchText(it) },
                        button = "加入黑名单",
                        onButton = { viewModel.removeGroupMember() },
                        rightContent = ComposableSingletonsAddGroupBlackListActivityKt.lambda_1
                    ) {
                        // A null list means nothing is loaded yet and adds no placeholder; only a
                        // loaded, empty list adds the empty row.
                        if (showNumberList?.isEmpty() == true) {
                            item(content = ComposableSingletonsAddGroupBlackListActivityKt.lambda_2)
                        }
                        // Rows are labelled by remark, then username, then an empty string; a tap
                        // hands the tapped member to changeSelect.
                        pickableMembers(showNumberList, { it.remark ?: it.username ?: "" }) { viewModel.changeSelect(it) }
                    }
                }
            }
        }
    }

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, AddGroupBlackListActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
