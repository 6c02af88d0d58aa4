/*
 * Shows a group's members in sections and lets the user tick some of them and remove them from the
 * group after confirming in a dialog. onCreate reads the group id from the launching Intent, hands
 * it to RemoveGroupMemberViewModel, asks it to load the members, then builds a Compose UI driven
 * by the view model's LiveData: the sectioned member map, the search text, the selected list and
 * the dialog flag. Every user action (typing, tapping a row, pressing the button, confirming) is
 * forwarded to the view model, so the UI keeps no selection state of its own. The activity is
 * registered with EventBus between onCreate and onDestroy and closes itself when an
 * EventRefreshGroupInfoBean arrives.
 */
package com.android.chat.rainbow.ui.chat.removemember

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberItem
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberSearch
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberListItemTitle
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RemoveGroupMemberActivity : AppCompatActivity() {

    /**
     * viewModels() scopes the view model to this activity, so its LiveData survives configuration
     * changes while the activity is recreated.
     */
    private val viewModel: RemoveGroupMemberViewModel by viewModels()
    /**
     * Filled in onCreate from the "groupId" extra; a missing extra leaves it as an empty string,
     * which is still passed to the view model.
     */
    private var groupId = ""

    companion object {
        /**
         * The "groupId" extra key must match the key read in onCreate, or the screen opens without
         * a group id.
         */
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, RemoveGroupMemberActivity::class.java).apply {
                putExtra("groupId", groupId)
            }
            context.startActivity(intent)
        }
    }

    // Close this screen when group info is refreshed.
    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity and still deliver events to it.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus rejects registration of a class with no @Subscribe method, and onEvent supplies
        // one here.
        EventBus.getDefault().register(this)
        // Content is drawn edge to edge; the statusBarsPadding and navigationBarsPadding modifiers
        // below keep it clear of the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        this.groupId = intent?.getStringExtra("groupId") ?: ""
        // The id is handed to the view model first, and only then is the member load requested.
        viewModel.setGroupId(groupId)
        viewModel.getGroupNumber()
        setContent {
            // No initial value is given, so this state stays null until the view model posts a
            // map, and the list shows nothing until then.
            val showNumberList = viewModel.showNumberList.observeAsState()
            val searchText by viewModel.searchText.observeAsState("")
            val showRemoveGroupMemberDialog by viewModel.isShowRemoveGroupMemberDialog.observeAsState(false)
            // Defaults to an empty list, so before anything is selected the dialog content would
            // be an empty string.
            val selectList by viewModel.selectList.observeAsState(ArrayList<GroupNumberResult>())
            // The dialog appears only while the flag is true, and both dismiss and confirm clear
            // the flag before doing anything else.
            if (showRemoveGroupMemberDialog) {
                // The content joins the selected usernames with quotes and "、", for example ["A",
                // "B"] gives "A"、"B".
                RemoveGroupMemberDialog(
                    title = "确认将以下成员移出群聊？",
                    content = selectList.joinToString("、") { "\"${it.username}\"" },
                    confirmText = "确认移出",
                    onDismiss = {
                        viewModel.setShowRemoveGroupMemberDialog(false)
                    },
                    onConfirm = {
                        viewModel.setShowRemoveGroupMemberDialog(false)
                        viewModel.removeGroupMemberRequest()
                    }
                )
            }
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                // Runs on each recomposition of this block, setting a transparent status bar with
                // dark icons over the white surface.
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
                        TitleBar(leftClick = {
                            finish()
                        }, title = "群聊成员") {

                        }

                        GroupMemberSearch(searchText) {
                            viewModel.setSearchText(it)
                        }

                        SpacerHeight(height = 16.dp)
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Color.White, RoundedCornerShape(
                                        topStart = 15.dp,
                                        topEnd = 15.dp
                                    )
                                )
                        ) {

                            // weight(1f) lets the list take the remaining height, which keeps the
                            // button and bottom spacer pinned below it.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                contentPadding = PaddingValues(horizontal = 16.dp)
                            ) {

                                if (showNumberList.value?.isEmpty() == true) {
                                    item {

                                    }
                                }

                                showNumberList.value?.let {

                                    // Each map entry becomes one header item followed by one row
                                    // per member. For example, key "A" with three members gives a
                                    // header with count 3 and then three rows. The map's iteration
                                    // order decides the order of the sections.
                                    it.forEach { (key, value) ->
                                        item {
                                            GroupNumberListItemTitle(
                                                first = key,
                                                count = value.size
                                            )
                                        }

                                        items(value.size) {
                                            val data = value[it]
                                            // Null fields fall back to an empty head and username,
                                            // and a null rank falls back to 3.
                                            GroupMemberItem(
                                                isEnableSelect = true,
                                                isSelect = data.isSelect,
                                                head = data.head ?: "",
                                                username = data.username ?: "",
                                                rank = data.rank ?: 3
                                            ) {
                                                // The tap only passes the member to the view model,
                                                // and the tick comes back through data.isSelect in
                                                // the next emitted map.
                                                viewModel.changeSelect(data)
                                            }
                                        }
                                    }
                                }
                            }
                            CommonButton(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp), text = "移出群聊",
                                color = Color(0xFF476DF3)
                            ) {
                                // The button calls removeGroupMember, while the dialog's confirm
                                // calls removeGroupMemberRequest, so these are two separate entry
                                // points in the view model.
                                viewModel.removeGroupMember()
                            }
                            SpacerHeight(height = 40.dp)
                        }
                    }
                }
            }
        }
    }
}
