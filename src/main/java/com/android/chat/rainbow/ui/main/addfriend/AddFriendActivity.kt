package com.android.chat.rainbow.ui.main.addfriend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Sends a friend request to the user found by id or number: their card, a greeting, a remark.
 */
class AddFriendActivity : ComponentActivity() {

    companion object {
        /**
         * nickName is what the caller knows the user by (number or id); source is one of
         * AddFriendViewModel.SOUCREW_*; groupId only when the request comes from a group.
         */
        fun launch(context: Context, nickName: String, source: Int, groupId: String = "") {
            context.startActivity(Intent(context, AddFriendActivity::class.java).apply {
                putExtra("nickName", nickName)
                putExtra("source", source)
                putExtra("groupId", groupId)
            })
        }
    }

    private val viewModel: AddFriendViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val nickName = intent.getStringExtra("nickName") ?: ""
        val source = intent.getIntExtra("source", AddFriendViewModel.SOUCREW_SEARCH)
        val groupId = intent.getStringExtra("groupId") ?: ""
        viewModel.getUserInfo(nickName)
        setContent {
            val userInfo by viewModel.userInfo.observeAsState()
            val verificationInfo by viewModel.verificationInfo.observeAsState("")
            val remark by viewModel.remark.observeAsState("")
            val applyAddStatus by viewModel.applyAddStatus.observeAsState()
            // The request was sent: the screen has done its work.
            LaunchedEffect(applyAddStatus) {
                if (applyAddStatus is ResultState.Success) finish()
            }
            MaterialTheme {
                rememberSystemUiController().setStatusBarColor(Color.Transparent, darkIcons = true)
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFFF7F7F7))
                        .statusBarsPadding()
                        .navigationBarsPadding()
                        .verticalScroll(rememberScrollState())
                ) {
                    TitleBar(title = "添加好友", leftClick = { finish() })
                    SpacerHeight(10.dp)
                    AddFriendsTitle(
                        head = userInfo?.head ?: "",
                        username = userInfo?.username ?: "",
                        id = userInfo?.no ?: ""
                    )
                    AddFriendsLabel("发送添加好友申请")
                    AddFriendsVerificationInformation(verificationInfo, "打个招呼~") {
                        viewModel.setVerificationInfo(it)
                    }
                    AddFriendsLabel("设置备注")
                    AddFriendsRemark(remark, "好友备注") {
                        viewModel.setRemark(it)
                    }
                    SpacerHeight(40.dp)
                    CommonButton(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        text = "发送",
                        // The request goes to the user's id once their info has loaded.
                        state = userInfo?.id != null,
                        onClick = {
                            userInfo?.id?.let { viewModel.addFriend(it.toString(), groupId, source) }
                        }
                    )
                    SpacerHeight(40.dp)
                }
            }
        }
    }
}

@Composable
private fun AddFriendsLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 8.dp),
        style = TextStyle(color = Color(0xFF7C7C7C), fontSize = 13.sp)
    )
}
