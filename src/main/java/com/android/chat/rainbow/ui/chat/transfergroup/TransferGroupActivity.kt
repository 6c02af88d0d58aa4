/*
 * Lets the group owner choose a new owner from the member list. onCreate subscribes to EventBus,
 * reads the group id, stores it in the view model, asks for the members, and then sets Compose
 * content that observes the search text, the admin list, the grouped member list and the dialog
 * flag. Tapping a member calls changeSelect, and the bottom button calls confirmTransfer. The
 * dialog's confirm calls transferGroup. The activity closes when an EventTransferGroupInfoBean
 * arrives. Registering in onCreate and unregistering in onDestroy must stay paired.
 */
package com.android.chat.rainbow.ui.chat.transfergroup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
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
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.eventbean.EventTransferGroupInfoBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.dialog.TransferGroupDialog
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberListPage
import com.android.chat.rainbow.ui.chat.groupmember.pickableMembers
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 转让群主: the owner picks one member (admins first, then the others by initial) and confirms;
 * the screen closes once the transfer went through.
 */
class TransferGroupActivity : AppCompatActivity() {

    private val viewModel: TransferGroupViewModel by viewModels()
    /**
     * groupId is "" until onCreate reads the extra, and stays "" if the extra is missing.
     */
    private var groupId = ""

    companion object {
        /**
         * The id is stored under "groupId", the same key onCreate reads it back from.
         */
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, TransferGroupActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    /**
     * Any EventTransferGroupInfoBean posted on the default bus closes this screen. The event's
     * contents are not checked.
     */
    @Subscribe
    fun onEvent(event: EventTransferGroupInfoBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the default bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Drawing edge to edge is why the Surface below applies navigationBarsPadding and the
        // status bar is made transparent.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        groupId = intent?.getStringExtra("groupId").orEmpty()
        viewModel.setGroupId(groupId)
        // onCreate runs again after a configuration change while the view model survives, so the
        // member request is sent again each time.
        viewModel.getGroupNumber()
        // The owner can't hand the group to itself, so it isn't offered.
        val selfUserId = getUserInfo()?.id?.toString().orEmpty()
        setContent {
            val searchText by viewModel.searchText.observeAsState("")
            val manageList by viewModel.manageList.observeAsState()
            val showNumberList by viewModel.showNumberList.observeAsState()
            val showTransferDialog by viewModel.showTransferDialog.observeAsState(false)
            // The dialog is composed before, and outside, MaterialTheme. It stays up while
            // showTransferDialog is true.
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
                // This runs on every recomposition of the theme block and keeps the status bar
                // transparent with dark icons.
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
                    GroupMemberListPage(
                        title = "转让群主",
                        onBack = { finish() },
                        searchText = searchText,
                        onSearch = { viewModel.setSearchText(it) },
                        button = "确定",
                        onButton = { viewModel.confirmTransfer() }
                    ) {
                        // Only the admin group is filtered against the current user.
                        val managers = manageList.orEmpty().filter { it.userId.toString() != selfUserId }
                        // Both sections share one pick handler, which passes the member's userId
                        // as a string to changeSelect.
                        val pick = { data: GroupNumberResult -> viewModel.changeSelect(data.userId.toString()) }
                        // The admin section is added only when at least one admin remains after
                        // filtering. The other members always follow it.
                        if (managers.isNotEmpty()) pickableMembers(mapOf("管理员" to managers), onPick = pick)
                        pickableMembers(showNumberList, onPick = pick)
                    }
                }
            }
        }
    }
}
