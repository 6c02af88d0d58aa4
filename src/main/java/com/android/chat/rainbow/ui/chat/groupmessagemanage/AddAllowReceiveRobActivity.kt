/*
 * An activity that lets the user pick members of one group and add them to a list, after a
 * confirmation dialog. onCreate reads the group id from the intent, hands it to
 * AddAllowReceiveRobViewModel and asks it for the members. The Compose UI then draws a searchable
 * list of members, grouped under headers, from the view model's LiveData, and sends each tap and
 * button press back to the view model. The activity is registered on EventBus between onCreate and
 * onDestroy, and it closes itself when an EventRefreshGroupInfoBean is posted.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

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

/**
 * 新增领取名单
 * */
class AddAllowReceiveRobActivity : AppCompatActivity() {
    /**
     * Callers should start the screen through launch, because the "groupId" extra key here must
     * match the key that onCreate reads.
     */
    companion object {
        fun launch(context: Context,groupId:String){
            val intent=Intent(context, AddAllowReceiveRobActivity::class.java)
            intent.putExtra("groupId",groupId)
            context.startActivity(intent)
        }
    }

    /**
     * The viewModels() delegate scopes the view model to this activity, so the search text and the
     * current selection survive configuration changes.
     */
    private val viewModel: AddAllowReceiveRobViewModel by viewModels()

    //群id
    private var groupId= ""
    /**
     * EventBus calls this only while the activity is registered, that is, after register in
     * onCreate and before unregister in onDestroy.
     */
    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        //群信息刷新后关闭本页面
        finish()
    }
    /**
     * Unregistering here balances the register call in onCreate. Without it, EventBus would keep a
     * reference to the destroyed activity and keep calling onEvent on it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // This turns on edge-to-edge drawing. The statusBarsPadding and navigationBarsPadding
        // modifiers below keep the content out from under the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // If the extra is missing, an empty string is passed on unchanged.
        groupId=intent?.getStringExtra("groupId")?:""
        // The group id is handed over before getGroupNumber runs, so the view model already holds
        // it when the member request starts.
        viewModel.groupId = groupId
        viewModel.getGroupNumber()
        setContent {
            // showNumberList has no initial value, so it stays null until the view model emits its
            // first value. The other states start from the defaults given.
            val showNumberList by viewModel.showNumberList.observeAsState()
            val searchText by viewModel.searchText.observeAsState("")
            val showDialog by viewModel.isShowRemoveGroupMemberDialog.observeAsState(false)
            val selectList by viewModel.selectList.observeAsState(arrayListOf())
            // The dialog lists the selected usernames in quotes, joined by "、", followed by the
            // count; for users A and B the text is "\"A\"、\"B\"等2位成员". Both buttons hide the
            // dialog through the view model, and only confirm goes on to call robEnable.
            if(showDialog){
                RemoveGroupMemberDialog(
                    title = "确认添加以下成员至领取名单？添加后可使用红包功能。",
                    content = "${selectList.joinToString("、"){"\"${it.username}\""}}等${selectList.size}位成员",
                    confirmText = "确认添加",
                    onDismiss = {
                        viewModel.setShowRemoveGroupMemberDialog(false)
                    },
                    onConfirm = {
                        viewModel.setShowRemoveGroupMemberDialog(false)
                        viewModel.robEnable()
                    }
                )
            }
            MaterialTheme {
                // The transparent status bar with dark icons is applied again on every
                // recomposition of this block.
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
                        TitleBar(title = "新增领取名单", leftClick = { finish() }) {}
                        GroupMemberSearch(value = searchText, onValueChange = {
                            viewModel.setSearchText(it)
                        })
                        SpacerHeight(height = 16.dp)
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Color.White,
                                    shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
                                )
                        ) {
                            // weight(1f) gives the list all the height left over, which keeps the
                            // button and the bottom spacer pinned at the bottom.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                contentPadding = PaddingValues(horizontal = 16.dp)
                            ) {
                                if (showNumberList != null && showNumberList!!.isEmpty()) {
                                    item {

                                    }
                                }
                                // For each map entry, the key becomes a header showing the size of
                                // its list, and the header is followed by one row per member.
                                showNumberList?.let { showNumberData->
                                    showNumberData.forEach { (titleKey, list) ->
                                        item {
                                            //显示标题和对应的条数
                                            GroupNumberListItemTitle(titleKey.toString(), list.size)
                                        }
                                        items(list.size) {
                                            val data = list[it]
                                            // A null head or username is shown as an empty string,
                                            // and a null rank is passed as 3. The check mark comes
                                            // from each item's isSelect flag, and a tap hands the
                                            // item to changeSelect.
                                            GroupMemberItem(
                                                head = data.head ?: "",
                                                username = data.username ?: "",
                                                rank = data.rank ?: 3,
                                                isEnableSelect = true,
                                                isSelect = data.isSelect,
                                                onClick = {
                                                    viewModel.changeSelect(data)
                                                }
                                            )
                                        }
                                    }
                                }
                            }
                            // The button calls only viewModel.removeGroupMember. The dialog above
                            // appears only when isShowRemoveGroupMemberDialog is true.
                            CommonButton(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp),
                                text = "新增领取成员",
                                color = Color(0xFF476DF3),
                                onClick = {
                                    viewModel.removeGroupMember()
                                }
                            )
                            SpacerHeight(height = 40.dp)
                        }
                    }
                }
            }
        }
    }
}
