package com.android.chat.rainbow.ui.chat.grouphelper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventGroupHelperApplyBean
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.GroupAssistantData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @description : 群申请、邀通知
 */
class GroupHelperActivity : AppCompatActivity() {
    val viewModel: GroupHelperViewModel by viewModels()
    /**
     * Each EventGroupHelperApplyBean reloads the whole list. The default thread mode runs this on
     * the posting thread.
     */
    @Subscribe
    fun onEvent(event: EventGroupHelperApplyBean) {
        viewModel.getGroupHelperList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws edge to edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Registration is paired with the unregister in onDestroy. EventBus throws if the same
        // subscriber registers twice, so register only once per instance.
        EventBus.getDefault().register(this@GroupHelperActivity)
        viewModel.getGroupHelperList()
        setContent {
            // Without an initial value this is null until the LiveData first emits, so the list
            // below is drawn empty with no placeholder.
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
            // No extras are passed. The list is fetched in onCreate.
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
    // Back button closes the screen
    IconButton(onClick = {
        activity.finish()
    }) { Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null) }
    // Clearing is skipped when the list is null or empty.
    IconButton(onClick = {
        if (groupHelperList.value?.isNotEmpty() == true)
            activity.viewModel.cleanGroupHelper()
    }) { GroupHelperIconContent() }
    LazyColumn {
        // The placeholder shows only for a loaded, empty list. A null list shows nothing.
        if (groupHelperList.value?.isEmpty() == true) {
            item { GroupHelperEmptyContent() }
        }
        items(groupHelperList.value?.size ?: 0) {
            // A null entry keeps its index but draws no row.
            groupHelperList.value?.get(it)?.let { it1 ->
                GroupHelperItem(
                    itemData = it1,
                    onAgreeClick = {
                        when (it1.type) {
                            "InviteJoinGroup" -> {
                                // Invites are accepted or rejected directly through the view
                                // model, keyed by helperId and joinId.
                                activity.viewModel.imGroupJoinUserAgree(
                                    helperId = it1.helperId,
                                    joinId = it1.attr.joinId
                                )
                            }

                            "ApplyJoinGroup" -> {
                                // Apply requests are not decided here. Agree and reject both open
                                // the same screen with the request details. Unknown types do
                                // nothing.
                                GroupHelperApplyActivity.launch(
                                    context = activity,
                                    helpId = it1.helperId,
                                    groupId = it1.groupId,
                                    groupName = it1.groupName,
                                    inviterName = it1.attr.inviteUsername,
                                    inviterAvatar = it1.attr.inviteUserHead,
                                    joinList = it1.attr.joinUserList
                                )
                            }
                        }
                    },
                    onRejectClick = {
                        when (it1.type) {
                            "InviteJoinGroup" -> {
                                activity.viewModel.imGroupJoinUserReject(
                                    helperId = it1.helperId,
                                    joinId = it1.attr.joinId
                                )
                            }

                            "ApplyJoinGroup" -> {
                                GroupHelperApplyActivity.launch(
                                    context = activity,
                                    helpId = it1.helperId,
                                    groupId = it1.groupId,
                                    groupName = it1.groupName,
                                    inviterName = it1.attr.inviteUsername,
                                    inviterAvatar = it1.attr.inviteUserHead,
                                    joinList = it1.attr.joinUserList
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
