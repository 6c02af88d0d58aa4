/*
 * Shows a screen for reviewing join requests. Strings, ids and a list of JoinUserListData arrive
 * as intent extras built by launch. The ids and list go to GroupHelperApplyViewModel before any UI
 * is set, and the Compose tree then redraws from the view model's LiveData. Taps on rows,
 * select-all, pass and ignore are forwarded to the view model. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and closes itself whenever an
 * EventGroupHelperApplyBean is posted.
 */
package com.android.chat.rainbow.ui.chat.grouphelper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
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
import com.android.chat.rainbow.eventbean.EventGroupHelperApplyBean
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.JoinUserListData
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GroupHelperApplyActivity : AppCompatActivity() {
    private val viewModel: GroupHelperApplyViewModel by viewModels()

    /**
     * inviteName, inviteHead and groupName are filled once in onCreate and used only for the page
     * title.
     */
    private var inviteName = ""

    private var inviteHead = ""

    private var groupName = ""

    /**
     * The event's contents are ignored: any EventGroupHelperApplyBean posted while this activity
     * is registered finishes it.
     */
    @Subscribe
    fun onEvent(event: EventGroupHelperApplyBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate, so the bus stops holding a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is drawn edge to edge, so the Surface and Column below add navigation-bar and
        // status-bar padding themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        EventBus.getDefault().register(this)
        // Any missing extra falls back to an empty string, or an empty list for "list", so the
        // screen still renders.
        inviteName = intent?.getStringExtra("inviteName")?:""
        inviteHead = intent?.getStringExtra("inviteHead") ?: ""
        groupName = intent?.getStringExtra("groupName")?:""
        val helperId = intent?.getStringExtra("helperId")?:""
        val groupId = intent?.getStringExtra("groupId")?:""
        val list = intent?.getParcelableArrayListExtra<JoinUserListData>("list") ?: arrayListOf()
        // The view model is seeded before setContent, so the first composition already observes
        // this list and these ids.
        viewModel.setJoinUserList(list)
        viewModel.setGroupId(groupId)
        viewModel.setHelperId(helperId)
        setContent {
            // The list starts empty until the LiveData emits, and each new list triggers a
            // recomposition.
            val joinUserList by viewModel.joinUserList.observeAsState(arrayListOf())

            // This is kept as a State object rather than delegated with by, so it is read through
            // .value when passed to the bottom bar.
            val isSelectAll = viewModel.isSelectAll.observeAsState(initial = false)
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = true
                )
                // 页面框架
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
                        TitleBar(
                            title = "验证信息",
                            leftClick = {
                                finish()
                            },
                        )
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp)
                        ) {
                            GroupHelperApplyPageTitle(inviteHead, inviteName, groupName)
                            // weight(1f) gives the list whatever height remains after the title,
                            // which keeps the bottom bar visible below it.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f)
                            ) {
                                items(joinUserList.size) {
                                    val data = joinUserList[it]
                                    // The row shows the selection flag from the current list item,
                                    // and a tap toggles that item by its id rather than its index.
                                    GroupHelperApplyPageItem(data.head, data.username, data.isSelect) {
                                        viewModel.toggleSelection(data.id)
                                    }
                                }
                            }
                            // setSelectAll is passed as a function reference, so the bottom bar
                            // changes the flag only through the view model.
                            GroupHelperApplyPageBottom(
                                isSelectAll.value,
                                viewModel::setSelectAll, {
                                    //通过
                                    viewModel.apply()
                                }, {
                                    //忽略
                                    viewModel.ignore()
                                })
                        }
                    }
                }
            }

        }
    }

    companion object {
        /**
         * The extra keys written here must match the keys read in onCreate; a mismatch silently
         * yields empty values.
         */
        fun launch(
            context: Context,
            helperId: String,
            groupId: String,
            groupName: String,
            inviteName: String,
            inviteHead: String,
            list: List<JoinUserListData>
        ) {
            val intent = Intent(context, GroupHelperApplyActivity::class.java)
            intent.putExtra("helperId", helperId)
            intent.putExtra("groupId", groupId)
            intent.putExtra("groupName", groupName)
            intent.putExtra("inviteName", inviteName)
            intent.putExtra("inviteHead", inviteHead)
            // The list is copied into a new ArrayList because this Intent method takes only an
            // ArrayList of Parcelable items.
            intent.putParcelableArrayListExtra(
                "list",
                arrayListOf<JoinUserListData>().also { it.addAll(list) }
            )
            context.startActivity(intent)
        }
    }
}
