/*
 * Shows an incoming friend request and lets the user agree to it, report the requester, or add or
 * remove them from a block list. The three intent extras are read once in onCreate, and any
 * missing extra becomes an empty string. The user info load starts before the UI is built. The
 * Compose content observes three LiveData streams from the view model: user info, block state and
 * the agree result. Once the agree result turns into Success, the screen closes itself.
 */
package com.android.chat.rainbow.ui.newfriends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.complaint.ComplaintActivity
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.hjq.toast.Toaster

class NewFriendsMsgAgreedActivity : ComponentActivity() {

    /**
     * Obtained through viewModels, so the instance outlives configuration changes. onCreate still
     * asks it for user info again after each recreation.
     */
    internal val viewModel by viewModels<NewFriendsMsgAgreedViewModel>()
    internal var remark: String = ""
    internal var applyId: String = ""
    internal var userId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val intent = intent
        if (intent != null) {
            remark = intent.getStringExtra("remark")?:""
            applyId = intent.getStringExtra("applyId")?:""
            userId = intent.getStringExtra("userId")?:""
        }
        // Runs with an empty id when the extra was absent.
        viewModel.getUserInfo(userId)
        setContent {
            val userInfo by viewModel.userInfo.observeAsState()
            val isBlack by viewModel.isBlack.observeAsState(initial = false)

            val state by viewModel.applyProcess.observeAsState()
            // Keyed on the result, so the toast and finish run once per new state rather than on
            // every recomposition.
            LaunchedEffect(state) {
                if(state is ResultState.Success){
                    Toaster.show("添加成功")
                    finish()
                }
            }

            val systemUiController = rememberSystemUiController()
            // Transparent with dark icons, matching setDecorFitsSystemWindows(false) so the white
            // surface draws under the status bar.
            systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true)
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding(),
                color = Color.White
            ) {
                NewFriendsMsgAgreedContent(
                    this,
                    userInfo,
                    isBlack,
                    onBack = { finish() },
                    onComplaint = {
                        ComplaintActivity.launch(this@NewFriendsMsgAgreedActivity, 1, userId)
                    },
                    onToggleBlack = {
                        if (isBlack) {
                            // Chooses remove or add from the flag read at this recomposition. The
                            // shown flag is then flipped at once, without waiting for either call.
                            viewModel.removeBlack(userId)
                        } else {
                            viewModel.addBlack(userId)
                        }
                        viewModel.setIsBlack(!isBlack)
                    },
                    onAgree = {
                        // Opened without a request id, there is nothing to agree to.
                        applyId.toIntOrNull()?.let { viewModel.applyProcess(it) }
                    }
                )
            }
        }
    }

    companion object {
        /**
         * applyId must parse as an Int for agreeing to act: "42" works, while "" or "abc" makes
         * agree do nothing.
         */
        fun launch(context: Context, applyId: String, remark: String, userId: String) {
            context.startActivity(Intent(context, NewFriendsMsgAgreedActivity::class.java).apply {
                putExtra("applyId", applyId)
                putExtra("remark", remark)
                putExtra("userId", userId)
            })
        }
    }
}
