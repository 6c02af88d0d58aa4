/*
 * Shows a group's members in titled sections and lets the user search, tick members and confirm
 * promoting them to administrators. onCreate registers with EventBus, hands the group id from the
 * launch Intent to the view model and asks it to load members. It then builds the Compose UI from
 * four LiveData streams on the view model: the grouped list, the search text, the selection and a
 * flag that shows a confirmation dialog. Row taps, search input and button presses are forwarded
 * to the view model. A refresh-group-info event posted on EventBus closes the screen, and
 * onDestroy unregisters the subscriber.
 */
package com.android.chat.rainbow.ui.chat.groupadministrator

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

class AddGroupAdministratorActivity : AppCompatActivity() {

    private val viewModel: AddGroupAdministratorViewModel by viewModels()

    /**
     * Filled from the launch Intent in onCreate and stays empty if the extra is absent; it is
     * passed to the view model before any loading call.
     */
    private var groupId = ""

    companion object{
        /**
         * Puts the id under the "groupId" key, the same key onCreate reads back.
         */
        fun launch(context: Context, groupId: String){
            val intent = Intent(context, AddGroupAdministratorActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    /**
     * 收到刷新群信息事件后关闭页面
     */
    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so EventBus no longer holds this Activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets the @Subscribe onEvent method receive refresh events for as long as
        // the screen exists.
        EventBus.getDefault().register(this)
        // Lets content draw behind the system bars; statusBarsPadding and navigationBarsPadding
        // below keep the real content inside the visible area.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        groupId = intent?.getStringExtra("groupId") ?: ""
        // The id is set on the view model before getGroupNumber is asked to load.
        viewModel.setGroupId(groupId)
        viewModel.getGroupNumber()
        setContent {
            val numberList by viewModel.getShowNumberList().observeAsState()
            val searchText by viewModel.getSearchText().observeAsState("")
            // The flag defaults to false, so the dialog stays hidden until the view model
            // publishes true.
            val isShowRemoveGroupMemberDialog by viewModel.isShowRemoveGroupMemberDialog().observeAsState(
                false
            )
            val selectList by viewModel.getSelectList().observeAsState(arrayListOf())
            if (isShowRemoveGroupMemberDialog) {
                // The message lists each selected username in quotes, joined by "、". For example,
                // picking Ann and Bo gives "Ann"、"Bo". Confirm hides the dialog first and then
                // calls addAdministrator; dismiss only hides it.
                RemoveGroupMemberDialog(
                    "确认将以下成员设置为群聊管理员？",
                    selectList.orEmpty().joinToString("、") { "\"${it.username}\"" }, "确认添加",
                    onDismiss = {
                        viewModel.setShowRemoveGroupMemberDialog(false)
                    }) {
                    viewModel.setShowRemoveGroupMemberDialog(false)
                    viewModel.addAdministrator()
                }
            }
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                // A transparent status bar with dark icons sits over the white Surface, because
                // the window draws edge to edge.
                systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true)
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    color = Color.White,
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                    ) {
                        // The trailing lambda is empty, so the title bar's right-side action does
                        // nothing.
                        TitleBar(title = "添加管理员", leftClick = {
                            finish()
                        }) {

                        }
                        GroupMemberSearch(
                            value = searchText,
                            onValueChange = {viewModel.setSearchText(it)}
                        )
                        SpacerHeight(16.dp)
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Color.White, RoundedCornerShape(
                                        topStart = 15.dp,
                                        topEnd = 15.dp,
                                        bottomStart = 0.dp,
                                        bottomEnd = 0.dp
                                    )
                                )
                        ) {
                            // weight(1f) gives the list the remaining height, which keeps the
                            // button and spacer below it on screen.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f), contentPadding = PaddingValues(horizontal = 16.dp)
                            ) {
                                // The "搜索结果" placeholder shows only when the list has loaded and
                                // is empty; while numberList is still null, nothing is shown.
                                if (numberList != null && numberList!!.isEmpty()) {
                                    item {
                                        SearchList(
                                            modifier = Modifier.padding(top = 147.dp), "搜索结果"
                                        )
                                    }
                                }
                                // Each entry yields a section header showing the title and member
                                // count, followed by one row per user in that section.
                                for ((groupTypeTitle, userList) in numberList.orEmpty()) {
                                    item {
                                        GroupNumberListItemTitle(groupTypeTitle, userList.size)
                                    }
                                    items(userList.size) { index ->
                                        val userInfo = userList[index]
                                        // A missing head or username falls back to an empty
                                        // string, and a null rank falls back to 3. A tap hands the
                                        // user object to changeSelect, and the tick comes from
                                        // userInfo.isSelect as published by the view model.
                                        GroupMemberItem(
                                            isEnableSelect = true,
                                            isSelect = userInfo.isSelect,
                                            head = userInfo.head ?: "",
                                            username = userInfo.username ?: "",
                                            rank = userInfo.rank ?: 3,
                                            onClick = {
                                                viewModel.changeSelect(userInfo)
                                            }
                                        )
                                    }
                                }

                            }
                            CommonButton(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                text = "设为管理员",
                                color = Color(color = 0xFF476DF3)
                            ) {
                                // The button only delegates to removeGroupMember; the confirmation
                                // dialog above appears once the view model sets its flag to true.
                                viewModel.removeGroupMember()
                            }
                            SpacerHeight(40.dp)
                        }

                    }
                }
            }
        }
    }
}
