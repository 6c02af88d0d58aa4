package com.android.chat.rainbow.ui.chat.transfergroup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.eventbean.EventTransferGroupInfoBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.dialog.TransferGroupDialog
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberItem
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberSearch
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberListItemTitle
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 转让群主: the owner picks one member (admins first, then the others by initial) and confirms;
 * the screen closes once the transfer went through.
 */
class TransferGroupActivity : AppCompatActivity() {

    private val viewModel: TransferGroupViewModel by viewModels()
    private var groupId = ""

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, TransferGroupActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    @Subscribe
    fun onEvent(event: EventTransferGroupInfoBean) {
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
        groupId = intent?.getStringExtra("groupId").orEmpty()
        viewModel.setGroupId(groupId)
        viewModel.getGroupNumber()
        // The owner can't hand the group to itself, so it isn't offered.
        val selfUserId = getUserInfo()?.id?.toString().orEmpty()
        setContent {
            val searchText by viewModel.searchText.observeAsState("")
            val manageList by viewModel.manageList.observeAsState()
            val showNumberList by viewModel.showNumberList.observeAsState()
            val showTransferDialog by viewModel.showTransferDialog.observeAsState(false)
            if (showTransferDialog) {
                TransferGroupDialog(
                    onDismissRequest = {
                        viewModel.showTransferDialog(false)
                    },
                    onConfirm = {
                        viewModel.showTransferDialog(false)
                        viewModel.transferGroup()
                    }
                )
            }
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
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
                        TitleBar(title = "转让群主", leftClick = { finish() })
                        GroupMemberSearch(searchText) {
                            viewModel.setSearchText(it)
                        }
                        SpacerHeight(height = 16.dp)
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentPadding = PaddingValues(horizontal = 16.dp)
                        ) {
                            val managers = manageList.orEmpty().filter { it.userId.toString() != selfUserId }
                            if (managers.isNotEmpty()) {
                                item {
                                    GroupNumberListItemTitle("管理员", managers.size)
                                }
                                items(managers.size) { index ->
                                    TransferGroupMemberItem(managers[index])
                                }
                            }
                            showNumberList.orEmpty().forEach { (key, value) ->
                                item {
                                    GroupNumberListItemTitle(key, value.size)
                                }
                                items(value.size) { index ->
                                    TransferGroupMemberItem(value[index])
                                }
                            }
                        }
                        CommonButton(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp), text = "确定",
                            color = Color(0xFF476DF3)
                        ) {
                            viewModel.confirmTransfer()
                        }
                        SpacerHeight(height = 40.dp)
                    }
                }
            }
        }
    }

    @Composable
    private fun TransferGroupMemberItem(data: GroupNumberResult) {
        GroupMemberItem(
            isEnableSelect = true,
            isSelect = data.isSelect,
            head = data.head ?: "",
            username = data.username ?: "",
            rank = data.rank ?: 3
        ) {
            viewModel.changeSelect(data.userId.toString())
        }
    }
}
