/*
 * Runs the group management screen. onCreate reads the group id from the launch intent, passes it
 * to the view model, requests group info and own group number info, then renders Compose content
 * that observes both LiveData values. The screen is registered on EventBus while it exists; a
 * refresh event reloads group info and a transfer event closes it.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventRefreshGroupInfoBean
import com.android.chat.rainbow.eventbean.EventTransferGroupInfoBean
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GroupManageActivity : AppCompatActivity() {
    internal val viewModel: GroupManageViewModel by viewModels()
    /**
     * Empty until onCreate sets it; the Open action classes read it only when invoked.
     */
    internal var groupId: String = ""

    @Subscribe
    fun onEvent(event: EventRefreshGroupInfoBean) {
        viewModel.getGroupInfo()
    }

    @Subscribe
    fun onEvent(event: EventTransferGroupInfoBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so the bus stops calling a destroyed activity.
        EventBus.getDefault().register(this)

        // A missing extra or intent yields an empty string, not null.
        groupId = intent?.getStringExtra("groupId").orEmpty()

        viewModel.setGroupId(groupId)
        viewModel.getGroupInfo()
        viewModel.getGroupNumberInfo()

        // Lets content draw behind the system bars, which the transparent status bar and
        // navigation padding below account for.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            // Both states are null until their LiveData first emits.
            val groupInfo = viewModel.groupInfo.observeAsState()
            val selfGroupNumberInfo = viewModel.selfGroupNumberInfo.observeAsState()

            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = true,
                )
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    color = Color(0xFFF6F6F6),
                ) {
                    GroupManageContent(
                        activity = this@GroupManageActivity,
                        groupInfo = groupInfo,
                        selfGroupNumberInfo = selfGroupNumberInfo,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The extra key must match the one read in onCreate.
         */
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, GroupManageActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
