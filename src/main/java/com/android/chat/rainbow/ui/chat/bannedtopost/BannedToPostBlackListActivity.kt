/*
 * Shows one group's muted members with search, and lets each member be unmuted from its own row.
 * The activity loads the list on create and renders it through the composable below. It loads the
 * list again whenever an EventRefreshGroupInfoBean arrives while the activity is alive. The group
 * id arrives as the "groupId" extra written by launch.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberListPage
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The muted members of a group, each with a button that unmutes (/api/group/user/banned/disable),
 * and the entry that mutes more members for a time.
 */
class BannedToPostBlackListActivity : AppCompatActivity() {

    /**
     * Internal so that the list composable can send search text and unmute clicks to it.
     */
    internal val viewModel: BannedToPostBlackListViewModel by ViewModelLazy(
        BannedToPostBlackListViewModel::class,
        BannedToPostBlackListActivityViewModelStoreProducer(this),
        BannedToPostBlackListActivityViewModelFactory(this),
        BannedToPostBlackListActivityCreationExtrasProducer(null, this)
    )

    /**
     * Kept on the activity because the composable needs it to open AddBannedGroupMemberActivity
     * for the same group; it is empty when the extra is missing.
     */
    internal var groupId = ""

    // Muting more members posts this event; the list is loaded again.
    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        viewModel.getGroupNumber()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first load and unregistered in onDestroy, so refresh events only
        // reach a live screen.
        EventBus.getDefault().register(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        groupId = intent?.getStringExtra("groupId").orEmpty()
        viewModel.setGroupId(groupId)
        viewModel.getGroupNumber()
        setContent {
            // The State objects themselves are passed down, so the composable reads .value and
            // recomposes on each change.
            val searchText = viewModel.searchText.observeAsState("")
            val showNumberList = viewModel.showNumberList.observeAsState()
            MaterialTheme {
                BannedToPostBlackListActivityContent(this@BannedToPostBlackListActivity, searchText, showNumberList)
            }
        }
    }

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, BannedToPostBlackListActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}

/**
 * Fills the shared member list page. A loaded empty list shows the empty page, while a null one
 * shows no rows. Null entries are skipped. A missing head or name becomes an empty string, and a
 * missing rank becomes 3. Each row's button sends that member's userId, as text, to bannedDisable.
 */
@Composable
internal fun BannedToPostBlackListContent(
    activity: BannedToPostBlackListActivity,
    searchListStatus: State<String>,
    showListData: State<List<GroupNumberResult?>?>,
) {
    GroupMemberListPage(
        title = "禁言名单",
        onBack = { activity.finish() },
        searchText = searchListStatus.value,
        onSearch = { activity.viewModel.setSearchText(it) },
        button = "新增禁言成员",
        onButton = { AddBannedGroupMemberActivity.launch(activity, activity.groupId) }
    ) {
        if (showListData.value?.isEmpty() == true) {
            item { GlobalEmptyDataPage() }
        }
        items(showListData.value?.size ?: 0) { index ->
            showListData.value?.get(index)?.let { data ->
                BannedToPostListItem(head = data.head ?: "", username = data.username ?: "", rank = data.rank ?: 3) {
                    activity.viewModel.bannedDisable(data.userId.toString())
                }
            }
        }
    }
}
