package com.android.chat.rainbow.ui.chat.groupblacklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberItem
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberSearch
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberListItemTitle
import com.android.chat.rainbow.ui.chat.removemember.RemoveGroupMemberDialog
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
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
        GroupBlackListActivitySpecialViewModelsDefault2(this),
        GroupBlackListActivitySpecialViewModelsDefault1(this),
        AddGroupBlackListExtrasProducer(null, this)
    )

    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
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
                RemoveGroupMemberDialog(
                    "确认将以下成员加入群黑名单？",
                    selectList.joinToString("、") { "\"${it.remark ?: it.username}\"" },
                    "确认添加",
                    onDismiss = { viewModel.setShowRemoveGroupMemberDialog(false) }
                ) {
                    viewModel.setShowRemoveGroupMemberDialog(false)
                    viewModel.addBlackList()
                }
            }
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true)
                Surface(modifier = Modifier.fillMaxSize().navigationBarsPadding(), color = Color.White) {
                    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
                        TitleBar(
                            title = "添加黑名单",
                            leftClick = { finish() },
                            rightContent = ComposableSingletonsAddGroupBlackListActivityKt.lambda_1
                        )
                        GroupMemberSearch(searchText) { viewModel.setSearchText(it) }
                        SpacerHeight(16.dp)
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            contentPadding = PaddingValues(horizontal = 16.dp)
                        ) {
                            if (showNumberList?.isEmpty() == true) {
                                item(content = ComposableSingletonsAddGroupBlackListActivityKt.lambda_2)
                            }
                            showNumberList.orEmpty().forEach { (key, list) ->
                                item { GroupNumberListItemTitle(key, list.size) }
                                items(list.size) { index ->
                                    val data = list[index]
                                    GroupMemberItem(
                                        isEnableSelect = true,
                                        isSelect = data.isSelect,
                                        head = data.head ?: "",
                                        username = data.remark ?: data.username ?: "",
                                        rank = data.rank ?: 3,
                                        onClick = { viewModel.changeSelect(data) }
                                    )
                                }
                            }
                        }
                        CommonButton(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            text = "加入黑名单"
                        ) {
                            viewModel.removeGroupMember()
                        }
                        SpacerHeight(40.dp)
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
