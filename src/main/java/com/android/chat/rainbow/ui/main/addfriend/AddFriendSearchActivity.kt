/*
 * Shows a Compose screen for finding users to add as friends, backed by AddFriendSearchViewModel.
 * On creation it asks the view model for the friend list, then observes two LiveData values: the
 * search text and the search result list. While the results are null or empty, a panel with scan,
 * share and search actions is shown. Once results arrive, each user is listed. Tapping the add
 * action on a non-friend opens AddFriendActivity, and tapping a user who is already a friend opens
 * a one-to-one chat named after that friend's remark or username.
 */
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
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.main.profile.qrcode.QRCodeScanActivity
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.hjq.toast.Toaster

class AddFriendSearchActivity : ComponentActivity() {


    companion object {
        /**
         * Entry point for other screens; the intent carries no extras, because this screen starts
         * from an empty search.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, AddFriendSearchActivity::class.java))
        }
    }


    /**
     * viewModels() ties the view model to this activity, so the search text and results outlive
     * configuration changes and are shared by every recomposition below.
     */
    private val viewModel: AddFriendSearchViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; the statusBarsPadding on the root Column is
        // what keeps the title bar from sitting under the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Requested before setContent because the friend tap handler later searches
        // totalFriendList for a chat name; if the list has not loaded by then, the lookup finds
        // nothing and the name falls back to an empty string.
        viewModel.getFriendList()
        setContent {

            // The text gets an initial value of "" so the input field never receives null; the
            // result list has no initial value and stays null until the view model posts one,
            // which selects the run branch further down.
            val searchText by viewModel.searchText.observeAsState("")
            val userList by viewModel.searchUserResultBeanList.observeAsState()

            MaterialTheme{
                val systemUiController = rememberSystemUiController()
                // Sets a transparent status bar with dark icons so it blends with the white
                // background; this runs again on every recomposition of this scope.
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = true
                )
                Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
                    Column(modifier = Modifier
                        .fillMaxSize()
                        .statusBarsPadding()
                        .background(Color.White)
                    ) {

                        TitleBar(
                            title = "添加好友",
                            leftClick = {
                                finish()
                            }
                        )

                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    color = Color.White,
                                    shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
                                )
                        ) {

                            SpacerHeight(15.dp)

                            // The field is fully driven by the view model: each edit goes through
                            // setSearchText and returns as searchText, which recomposes the field
                            // with the new value.
                            AddFriendsInputTitle(
                                value = searchText,
                                onValueChange = {
                                    viewModel.setSearchText(it)
                                }
                            )

                            SpacerHeight(height = 20.dp)

                            // Three states are handled here: null shows the scan panel via the run
                            // block, an empty list shows the same panel via the else branch, and a
                            // non-empty list shows the results, so "not searched yet" and "no
                            // matches" look identical.
                            userList?.let { shList ->
                                if (shList.isNotEmpty()) {

                                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                                        // Missing avatar, username or number values are shown as
                                        // empty strings rather than skipped.
                                        items(shList?.size ?: 0) { index ->
                                            val sh = shList?.get(index)

                                            sh?.let { shData ->
                                                AddFriendsSearchItem(
                                                    head = shData.head ?: "",
                                                    username = shData.username ?: "",
                                                    id = shData.no ?: "",
                                                    isFriends = shData.isFriend,
                                                    addFriends = {
                                                        if (!shData.isFriend) {
                                                            // Only reached for non-friends; the user's number is
                                                            // passed as nickName, and the SOUCREW_SEARCH source
                                                            // marks the request as coming from search.
                                                            AddFriendActivity.launch(
                                                                context = this@AddFriendSearchActivity,
                                                                nickName = shData.no.toString(),
                                                                source = AddFriendViewModel.SOUCREW_SEARCH
                                                            )
                                                        }
                                                    },
                                                    onItemClick = {
                                                        if (shData.isFriend) {
                                                            //启动聊天
                                                            //好友搜索到好友
                                                            val find = viewModel.totalFriendList.value?.find { it.userId == shData.id }
                                                            // Prefers a non-empty remark over the username. For
                                                            // example, a remark of "" and a username of "Tom"
                                                            // gives "Tom", a remark of "Boss" gives "Boss", and
                                                            // no matching friend gives "".
                                                            val name = if (find?.remark.isNullOrEmpty()) find?.username ?: "" else find?.remark ?:""
                                                            // The result's id, not its number, is used as the
                                                            // chat peer, matching the userId comparison in the
                                                            // lookup above.
                                                            TuiManagerUtil.startC2C(this@AddFriendSearchActivity, shData.id.toString(), name)
                                                        }
                                                    }
                                                )
                                            }
                                        }
                                        if (shList != null) {
                                            if (shList.isEmpty()) {
                                                item {
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // Shown for an empty result list; onSearch asks the view model
                                    // to run the search, and a new result list then recomposes
                                    // this block.
                                    ScanView(
                                        onScanClick = {
                                            startActivity(Intent(this@AddFriendSearchActivity, QRCodeScanActivity::class.java))
                                        },
                                        onShareClick = {
                                                        Toaster.show("邀请好友")
                                        },
                                        onSearch = {
                                            viewModel.searchContent()
                                        }
                                    )
                                }
                            } ?: run {
                                // Same panel for the state before any result list has been posted,
                                // so the scan, share and search actions are available immediately.
                                ScanView(
                                    onScanClick = {
                                        startActivity(Intent(this@AddFriendSearchActivity, QRCodeScanActivity::class.java))
                                    },
                                    onShareClick = {
                                        Toaster.show("邀请好友")
                                    },
                                    onSearch = {
                                        viewModel.searchContent()
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}
