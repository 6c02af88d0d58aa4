/*
 * Hosts the friend detail screen. It reads the friend's user id from the launch intent, hands it
 * to the view model and loads the profile, then renders everything from view model LiveData
 * observed as Compose state. Three confirmation dialogs show while their view model flags are
 * true, and each dismiss or confirm callback clears its flag first. The activity stays registered
 * on the default EventBus from onCreate until onDestroy, so a remark change reloads the profile. A
 * successful friend removal closes the screen.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventSetFriendRemarkBean
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.chat.dialog.BlackFriendDialog
import com.android.chat.rainbow.ui.chat.dialog.CleanHistoryDialog
import com.android.chat.rainbow.ui.chat.dialog.RemoveFriendDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FriendDetailActivity : AppCompatActivity() {
    val viewModel by viewModels<FriendDetailViewModel>()
    // Context has a hidden getUserId(): Int of its own, so the getter takes another JVM name.
    @get:JvmName("getFriendUserId")
    var userId = ""

    companion object {
        /**
         * Starts the screen for one friend; the extra key must match the one read back in
         * onCreate.
         */
        fun launch(context: Context, userId: String) {
            val intent = Intent(context, FriendDetailActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: EventSetFriendRemarkBean) {
        // Refetches the profile so the title shows the new remark; a plain Subscribe delivers the
        // event on the posting thread.
        viewModel.getUserInfo(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // 启用边到边特性，沉浸式状态栏
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // A missing intent or extra falls back to an empty id, which is still passed on to the
        // view model and used for loading.
        userId = intent?.getStringExtra("userId") ?: ""
        viewModel.setUserId(userId)
        viewModel.getUserInfo(this)
        viewModel.initIM()
        setContent {
            val userInfo = viewModel.getUserInfo().observeAsState()
            val isTop = viewModel.isTop().observeAsState(false)
            val noDisturbing = viewModel.getNoDisturbing().observeAsState(false)
            val isBlack = viewModel.isBlack().observeAsState(false)
            val isShowCleanHistoryDialog = viewModel.isShowCleanHistoryDialog().observeAsState(false)
            if (isShowCleanHistoryDialog.value) {
                CleanHistoryDialog(
                    { viewModel.setShowCleanHistoryDialog(false) },
                    {
                        viewModel.setShowCleanHistoryDialog(false)
                        viewModel.cleanHistoryMessage()
                    }
                )
            }
            val isShowBlackDialog = viewModel.isShowBlackDialog().observeAsState(false)
            if (isShowBlackDialog.value) {
                BlackFriendDialog(
                    { viewModel.setShowBlackDialog(false) },
                    {
                        viewModel.setShowBlackDialog(false)
                        // The local black flag is set in the same callback as the block request,
                        // not from any result of it.
                        viewModel.addBlack()
                        viewModel.setBlack(true)
                    }
                )
            }
            val isShowRemoveFriendDialog = viewModel.isShowRemoveFriendDialog().observeAsState(false)
            if (isShowRemoveFriendDialog.value) {
                RemoveFriendDialog(
                    { viewModel.setShowRemoveFriendDialog(false) },
                    {
                        viewModel.setShowRemoveFriendDialog(false)
                        viewModel.removeFriend()
                    }
                )
            }
            val removeFriendSuccessStatus = viewModel.getRemoveFriendSuccessStatus().observeAsState()
            // Keyed on the status value, so the effect reruns whenever the status changes and
            // closes the screen only on a Success result.
            LaunchedEffect(removeFriendSuccessStatus.value) {
                if (removeFriendSuccessStatus.value is ResultState.Success<*>) {
                    finish()
                }
            }
            MaterialTheme {
                FriendDetailContent(this, userInfo, isTop, noDisturbing, isBlack)
            }
        }
    }
}
