/*
 * Shows a full-screen Compose list of group helper entries that the view model holds, and lets the
 * user act on each entry. onCreate registers with EventBus and loads the list; each
 * EventGroupHelperApplyBean posted afterwards triggers a reload until onDestroy unregisters. The
 * list's LiveData is observed as Compose State, so every reload redraws the screen.
 * "InviteJoinGroup" entries are agreed or rejected directly through the view model, while both
 * buttons on "ApplyJoinGroup" entries open GroupHelperApplyActivity.
 */
package com.android.chat.rainbow.ui.chat.grouphelper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventGroupHelperApplyBean
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.GroupAssistantData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @description : 群申请、邀通知
 */
class GroupHelperActivity : AppCompatActivity() {
    /**
     * Kept public because GroupHelperContent calls its load, clear, agree and reject methods
     * through the activity reference.
     */
    val viewModel: GroupHelperViewModel by viewModels()
    /**
     * EventBus calls this for each matching post while the activity is registered, on the posting
     * thread by default, and simply reloads the whole list.
     */
    @Subscribe
    fun onEvent(event: EventGroupHelperApplyBean) {
        viewModel.getGroupHelperList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from delivering events to, and keeping a reference to,
        // a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, which is why the root Column adds status and
        // navigation bar padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        EventBus.getDefault().register(this@GroupHelperActivity)
        viewModel.getGroupHelperList()
        setContent {
            // Starts as null until the LiveData emits, and the content treats null as nothing
            // loaded yet.
            val groupHelperList = viewModel.groupHelperList.observeAsState()
            MaterialTheme {
                GroupHelperContent(
                    activity = this@GroupHelperActivity,
                    groupHelperList = groupHelperList
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun launch(
            context: Context,
        ) {
            // No extras are passed, because the screen loads its own data in onCreate.
            val intent = Intent(context, GroupHelperActivity::class.java)
            context.startActivity(intent)
        }
    }
}

@Composable
private fun GroupHelperContent(
    activity: GroupHelperActivity,
    groupHelperList: State<List<GroupAssistantData?>?>,
) {
    Column(modifier = Modifier.fillMaxSize().background(Color.White).statusBarsPadding().navigationBarsPadding()) {
    Row(verticalAlignment = Alignment.CenterVertically) {
    // Back button closes the screen
    IconButton(onClick = {
        activity.finish()
    }) { Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null) }
    Text("群助手", modifier = Modifier.weight(1f), textAlign = TextAlign.Center, fontSize = 17.sp)
    // Clearing is only requested when at least one entry exists; a null or empty list makes the
    // tap do nothing.
    IconButton(onClick = {
        if (groupHelperList.value?.isNotEmpty() == true)
            activity.viewModel.cleanGroupHelper()
    }) { GroupHelperIconContent() }
    }
    LazyColumn {
        // The placeholder appears only for a loaded empty list; while the value is null, neither
        // it nor any rows show.
        if (groupHelperList.value?.isEmpty() == true) {
            item { GroupHelperEmptyContent() }
        }
        // Rows are built by index, and null entries are skipped, so [a, null, b] makes three slots
        // but draws two rows.
        items(groupHelperList.value?.size ?: 0) {
            // Both callbacks switch on the entry type, and any other type makes the buttons do
            // nothing.
            groupHelperList.value?.get(it)?.let { it1 ->
                GroupHelperItem(
                    item = it1,
                    agreed = {
                        when (it1.type) {
                            "InviteJoinGroup" -> {
                                // An invitation is accepted in place, using the entry's helperId
                                // and the joinId from its attributes.
                                activity.viewModel.imGroupJoinUserAgree(
                                    helperId = it1.helperId,
                                    joinId = it1.attr.joinId
                                )
                            }

                            "ApplyJoinGroup" -> {
                                // Accepting an application opens a separate screen with the group,
                                // the inviter and the joining users, so the decision is made
                                // there.
                                GroupHelperApplyActivity.launch(
                                    context = activity,
                                    helperId = it1.helperId,
                                    groupId = it1.groupId,
                                    groupName = it1.groupName,
                                    inviteName = it1.attr.inviteUsername,
                                    inviteHead = it1.attr.inviteUserHead,
                                    list = it1.attr.joinUserList
                                )
                            }
                        }
                    },
                    ignore = {
                        when (it1.type) {
                            "InviteJoinGroup" -> {
                                // Mirrors the agree path, rejecting the invitation with the same
                                // two ids.
                                activity.viewModel.imGroupJoinUserReject(
                                    helperId = it1.helperId,
                                    joinId = it1.attr.joinId
                                )
                            }

                            "ApplyJoinGroup" -> {
                                // Ignoring an application opens the same screen with the same
                                // arguments as agreeing.
                                GroupHelperApplyActivity.launch(
                                    context = activity,
                                    helperId = it1.helperId,
                                    groupId = it1.groupId,
                                    groupName = it1.groupName,
                                    inviteName = it1.attr.inviteUsername,
                                    inviteHead = it1.attr.inviteUserHead,
                                    list = it1.attr.joinUserList
                                )
                            }
                        }
                    }
                )
            }
        }
    }
    }
}

/**
 * Draws the icon inside the top bar's clear button.
 */
@Composable
private fun GroupHelperIconContent() = ComposableSingletonsGroupHelperActivityKt.`lambda-1`()

/**
 * Declared on LazyItemScope, so it can only be called from an item block like the empty-list case.
 */
@Composable
private fun LazyItemScope.GroupHelperEmptyContent() = ComposableSingletonsGroupHelperActivityKt.`lambda-2`(this)
