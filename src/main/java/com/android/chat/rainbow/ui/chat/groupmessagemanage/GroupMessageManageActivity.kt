/*
 * Edits a group's three message rules and links to the list of members still allowed to grab red
 * packets. onCreate hands the intent's group id to the view model, asks for the group info, then
 * observes three Boolean flags. Each switch shows only its observed flag and sends a change
 * straight to the matching view model setter. A switch therefore moves only once the view model
 * publishes the new value. The last row opens AllowReceiveRobListActivity for the same group id.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.ui.chat.groupsetting.GroupSettingCard
import com.android.chat.rainbow.ui.chat.groupsetting.GroupSettingItem
import com.android.chat.rainbow.ui.chat.groupsetting.GroupSettingSwitchItem
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Message rules of a group: forbid images, links and red packets (/api/group/update), and the
 * list of members allowed to grab red packets.
 */
class GroupMessageManageActivity : AppCompatActivity() {

    /**
     * Created lazily on first use and scoped to this activity's view model store.
     */
    private val viewModel: GroupMessageManageViewModel by ViewModelLazy(
        GroupMessageManageViewModel::class,
        ActivityViewModelStoreProducer(this),
        ActivityViewModelFactoryProducer(this),
        ActivityViewModelExtrasProducer(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window draws behind the system bars; the padding modifiers below keep the content
        // clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // A missing extra gives an empty id, which is still passed on and later used for the
        // allow-list link.
        val groupId = intent?.getStringExtra("groupId").orEmpty()
        viewModel.setGroupId(groupId)
        viewModel.getGroupInfo()
        setContent {
            // Each flag starts false, so all three switches show off until the first value
            // arrives.
            val disableImg by viewModel.disableImg.observeAsState(false)
            val disableLink by viewModel.disableLink.observeAsState(false)
            val disableRob by viewModel.disableRob.observeAsState(false)
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                // Runs on every recomposition; transparent with dark icons so the light page shows
                // through the status bar.
                systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true)
                Surface(modifier = Modifier.fillMaxSize().navigationBarsPadding(), color = Color(0xFFF6F6F6)) {
                    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
                        TitleBar(title = "消息管理", leftClick = { finish() })
                        GroupSettingCard {
                            // Comparing with true treats any value that is not true as off.
                            GroupSettingSwitchItem(title = "禁止发送图片", isSwitch = disableImg == true) {
                                viewModel.setDisableImg(it)
                            }
                            HorizontalDivider(color = Color(0xFFF6F6F6))
                            GroupSettingSwitchItem(title = "禁止发送链接", isSwitch = disableLink == true) {
                                viewModel.setDisableLink(it)
                            }
                            HorizontalDivider(color = Color(0xFFF6F6F6))
                            GroupSettingSwitchItem(title = "禁止成员领取红包", isSwitch = disableRob == true) {
                                viewModel.setDisableRob(it)
                            }
                        }
                        SpacerHeight(10.dp)
                        GroupSettingCard {
                            GroupSettingItem("领取名单", "", true) {
                                // Uses the id captured in onCreate, not a fresh read of the
                                // intent.
                                AllowReceiveRobListActivity.launch(this@GroupMessageManageActivity, groupId)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, GroupMessageManageActivity::class.java)
            // The key must match the one onCreate reads.
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
