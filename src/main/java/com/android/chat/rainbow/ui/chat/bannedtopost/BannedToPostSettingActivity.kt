/*
 * Holds the group-wide mute switch and the entry to the muted-member list for one group. The group
 * id from the "groupId" extra goes to the view model, and the switch shows the view model's
 * isBanned LiveData. Toggling the switch sends the requested state to setBanned. No EventBus is
 * used here, and the group info is requested only once, in onCreate.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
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
 * Muting: the whole group (/api/group/enableBanned, /api/group/disableBanned) and the entry to the
 * list of muted members.
 */
class BannedToPostSettingActivity : AppCompatActivity() {

    /**
     * Shares the producers used by BannedToPostBlackListActivity; the view model is created on
     * first access.
     */
    private val viewModel: BannedToPostSettingViewModel by ViewModelLazy(
        BannedToPostSettingViewModel::class,
        BannedToPostBlackListActivityViewModelStoreProducer(this),
        BannedToPostBlackListActivityViewModelFactory(this),
        BannedToPostBlackListActivityCreationExtrasProducer(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Kept as a local because the list entry below opens BannedToPostBlackListActivity with
        // this same id; it is empty when the extra is missing.
        val groupId = intent?.getStringExtra("groupId").orEmpty()
        viewModel.setGroupId(groupId)
        viewModel.getGroupInfo()
        setContent {
            // False until the view model posts a value, so the switch starts off while the info
            // loads.
            val isBanned by viewModel.isBanned.observeAsState(false)
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                // onCreate sets the window edge to edge, so the status bar is made transparent
                // with dark icons and the column pads itself below it.
                systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true)
                Surface(modifier = Modifier.fillMaxSize().navigationBarsPadding(), color = Color(0xFFF6F6F6)) {
                    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
                        TitleBar(title = "全员禁言", leftClick = { finish() })
                        GroupSettingCard {
                            GroupSettingSwitchItem(
                                title = "全员禁言",
                                isSwitch = isBanned,
                                value = "开启后仅群主和管理员可以发言"
                            ) {
                                // Passes the switch's requested state to setBanned; the switch
                                // itself shows whatever isBanned holds.
                                viewModel.setBanned(it)
                            }
                        }
                        SpacerHeight(10.dp)
                        GroupSettingCard {
                            GroupSettingItem("禁言名单", "", true) {
                                BannedToPostBlackListActivity.launch(this@BannedToPostSettingActivity, groupId)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, BannedToPostSettingActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
