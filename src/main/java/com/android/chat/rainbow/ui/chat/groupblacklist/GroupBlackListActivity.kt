/*
 * Shows a group's blacklist under letter headers, with search and an add button in the title bar.
 * The activity registers on EventBus, keeps the group id for the add screen and asks its view
 * model to load. The Compose screen reads the search text and a letter-to-entries map as State.
 * Removing an entry goes straight to the view model's removeBlackList. The add button opens
 * AddGroupBlackListActivity.
 */
package com.android.chat.rainbow.ui.chat.groupblacklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.map
import com.android.chat.rainbow.bean.GroupBlackListResultBean
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ui.chat.bannedtopost.BannedToPostListItem
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberListPage
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberListItemTitle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The group's blacklist, grouped by first letter: a remove button on each entry and, in the title,
 * the entry that blacklists members. Blacklisted people leave the group and can't be invited back.
 */
class GroupBlackListActivity : AppCompatActivity() {

    /**
     * Internal so GroupBlackListScreen can call setSearchText and removeBlackList on it directly.
     */
    internal val viewModel: GroupBlackListViewModel by ViewModelLazy(
        GroupBlackListViewModel::class,
        GroupBlackListViewModelStoreProducer(this),
        GroupBlackListViewModelFactoryProducer(this),
        GroupBlackListCreationExtrasProducer(null, this)
    )

    /**
     * Kept on the activity because the title's add button needs it to launch the add screen.
     */
    internal var groupId = ""

    // Adding to the blacklist posts this event; the list is loaded again.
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
        EventBus.getDefault().register(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        groupId = intent?.getStringExtra("groupId").orEmpty()
        viewModel.setGroupId(groupId)
        viewModel.getGroupNumber()
        setContent {
            val searchText = viewModel.searchText.observeAsState("")
            // A null map from the view model becomes an empty one, so the screen always gets a
            // non-null map and shows the placeholder both before loading and when no one is
            // blacklisted.
            val showNumberList = viewModel.getShowNumberList().map { it.orEmpty() }.observeAsState(emptyMap())
            MaterialTheme {
                GroupBlackListActivityContent(this@GroupBlackListActivity, searchText, showNumberList).Content()
            }
        }
    }

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, GroupBlackListActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}

@Composable
internal fun GroupBlackListScreen(
    activity: GroupBlackListActivity,
    searchText: State<String>,
    showNumberList: State<Map<String, List<GroupBlackListResultBean>>>
) {
    GroupMemberListPage(
        title = "群黑名单",
        onBack = { activity.finish() },
        searchText = searchText.value,
        onSearch = { activity.viewModel.setSearchText(it) },
        rightContent = {
            IconButton(onClick = { AddGroupBlackListActivity.launch(activity, activity.groupId) }) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        }
    ) {
        // One placeholder item when the map is empty; the forEach below then adds nothing.
        if (showNumberList.value.isEmpty()) {
            item(content = ComposableSingletonsGroupBlackListActivityKt.lambda_1)
        }
        // Each map entry becomes a header showing the key and the entry count, followed by one row
        // per entry in list order; sections follow the map's iteration order.
        showNumberList.value.forEach { (key, list) ->
            item {
                GroupNumberListItemTitle(key, list.size)
            }
            items(list.size) { index ->
                val data = list[index]
                // -1: no rank mark, the person is no longer a member.
                BannedToPostListItem(head = data.head ?: "", username = data.username ?: "", rank = -1) {
                    activity.viewModel.removeBlackList(data.userId.toString())
                }
            }
        }
    }
}
