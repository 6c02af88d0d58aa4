package com.android.chat.rainbow.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.viewpager2.widget.ViewPager2
import com.android.chat.rainbow.R
import com.android.chat.rainbow.eventbean.EventUnreadCountBean
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.update.CancelLambda
import com.android.chat.rainbow.ui.update.PermissionRequestLambda
import com.android.chat.rainbow.ui.update.VersionCheck2Dialog
import com.android.chat.rainbow.ui.update.VersionUpgrade2Dialog
import com.android.chat.rainbow.ui.update.VersionUpgradeDialogViewModel
import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home screen: four tabs (messages, contacts, nice numbers, me) in a ViewPager2, the bottom bar
 * with the unread and new-friends counts, and the update check.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var viewPager: ViewPager2
    private val viewModel: MainViewModel by viewModels()
    private val versionUpgradeViewModel: VersionUpgradeDialogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewPager = findViewById<ViewPager2>(R.id.viewpager_2)!!
        viewPager.adapter = MyFragmentStateAdapter(this)
        // pages change only through the bottom bar
        viewPager.isUserInputEnabled = false
        viewPager.offscreenPageLimit = viewModel.bottomList.size
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.setSelectIndex(position)
            }
        })
        findViewById<ComposeView>(R.id.bottom_bar)!!.setContent {
            HomeBottomBar()
            VersionDialogs()
        }
        EventBus.getDefault().register(this)
        openChatIfAsked(intent)

        viewModel.getUserInfo()
        viewModel.getIMToken()
        viewModel.getVersion()
        viewModel.getMyGroupList()
        // the IM login that came before this screen announced its count before anyone listened
        V2TIMManager.getConversationManager().getUnreadMessageCountByFilter(V2TIMConversationListFilter(),
            object : V2TIMValueCallback<Long> {
                override fun onSuccess(count: Long?) {
                    viewModel.setMsgCount(count ?: 0)
                }

                override fun onError(code: Int, desc: String?) {}
            })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openChatIfAsked(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** A tap on a message notification opens the messages tab. */
    private fun openChatIfAsked(intent: Intent?) {
        if (intent?.getBooleanExtra("open_chat", false) == true) {
            selectedIndexTab(HomeSections.MSG.ordinal)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventUnreadCountBean) {
        viewModel.setMsgCount(event.msgCount)
    }

    fun selectedIndexTab(index: Int) {
        viewPager.setCurrentItem(index, false)
        viewModel.setSelectIndex(index)
    }

    @Composable
    private fun HomeBottomBar() {
        val selectIndex by viewModel.selectIndex.observeAsState(0)
        val msgCount by viewModel.msgCount.observeAsState(0L)
        val newFriendsCount by viewModel.newFriendsCount.observeAsState(0L)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .navigationBarsPadding()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            viewModel.bottomList.forEachIndexed { index, section ->
                val selected = index == selectIndex
                val count = when (section) {
                    HomeSections.MSG -> msgCount
                    HomeSections.COMMUNITY -> newFriendsCount
                    else -> 0L
                }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickableNoRipper { selectedIndexTab(index) },
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Box {
                        Image(
                            painter = painterResource(if (selected) section.icon else section.unselectedIcon),
                            contentDescription = section.title,
                            modifier = Modifier.size(26.dp)
                        )
                        if (count > 0) {
                            Text(
                                text = if (count > 99) "99+" else count.toString(),
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .offset(x = 10.dp, y = (-4).dp)
                                    .background(Color(0xFFFA5151), RoundedCornerShape(8.dp))
                                    .widthIn(min = 16.dp)
                                    .padding(horizontal = 4.dp),
                                color = Color.White,
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    Text(
                        text = section.title,
                        color = if (selected) Color(0xFF476DF3) else Color(0xFF999999),
                        fontSize = 11.sp
                    )
                }
            }
        }
    }

    /** The update offered by /api/app/version: ask first, then download with progress and install. */
    @Composable
    private fun VersionDialogs() {
        val apkMsg by viewModel.apkMsgResultBean.observeAsState()
        val isShowApkVersion by viewModel.isShowApkVersion.observeAsState(false)
        val isShowVersionUpgradeDialog by viewModel.isShowVersionUpgradeDialog.observeAsState(false)
        val bean = apkMsg ?: return
        if (isShowApkVersion) {
            VersionCheck2Dialog(
                content = bean.updateContent.orEmpty(),
                // updateState 1 is a forced upgrade (3 offers none)
                isForcedUpgrade = bean.updateState == 1,
                onDismissRequest = { viewModel.setIsShowApkVersion(false) },
                onConfirm = PermissionRequestLambda(this) {
                    viewModel.setIsShowApkVersion(false)
                    viewModel.setIsShowVersionUpgradeDialog(true)
                },
                onCancel = CancelLambda { viewModel.setIsShowApkVersion(false) }
            )
        }
        if (isShowVersionUpgradeDialog) {
            VersionUpgrade2Dialog(
                url = bean.updateAddress.orEmpty(),
                content = bean.updateContent.orEmpty(),
                onDismiss = { viewModel.setIsShowVersionUpgradeDialog(false) },
                viewModel = versionUpgradeViewModel
            )
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
