/*
 * Lists the received friend requests from the view model's paging source. From the list the user
 * can agree, refuse, clear all, or open a request's detail. onCreate collects the pager into
 * LazyPagingItems. The returns counter is bumped in onRestart and keys a LaunchedEffect, which
 * refreshes that handle each time the user comes back. The same items handle is passed to
 * cleanApply and to applyProcess.
 */
package com.android.chat.rainbow.ui.newfriends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * New friends: the friend requests received, newest first as the server pages them, each with
 * agree / refuse; a tap opens the request's detail. "清空" clears the list.
 */
class NewFriendsMsgActivity : ComponentActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, NewFriendsMsgActivity::class.java))
        }
    }

    /**
     * Uses the activity's own viewModelStore and default factory. Resolved lazily on first access
     * inside setContent.
     */
    internal val viewModel: NewFriendsMsgViewModel by ViewModelLazy(
        NewFriendsMsgViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        ViewModelExtrasProducer(null, this)
    )

    /**
     * Bumped on each return to the screen, so a request handled in its detail shows its new state.
     */
    private val returns = mutableIntStateOf(0)

    /**
     * onRestart runs only when returning from the stopped state, never on the first start, so the
     * first composition sees 0.
     */
    override fun onRestart() {
        super.onRestart()
        returns.intValue++
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val items = viewModel.dataSource.collectAsLazyPagingItems()
            // The effect restarts on every bump of the counter. The `> 0` check skips the first
            // run, when paging loads by itself. Coming back from a detail twice leaves the counter
            // at 2, with one refresh per return.
            LaunchedEffect(returns.intValue) {
                if (returns.intValue > 0) items.refresh()
            }
            // Transparent status bar with dark icons. The grey background is applied before
            // statusBarsPadding, so it fills the area under the bar.
            rememberSystemUiController().setStatusBarColor(Color.Transparent, darkIcons = true)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF7F7F7))
                    .statusBarsPadding()
                    .navigationBarsPadding()
            ) {
                TitleBar(title = "新的朋友", leftClick = { finish() }) {
                    Text(
                        text = "清空",
                        modifier = Modifier
                            .clickableNoRipper { viewModel.cleanApply(items) }
                            .padding(horizontal = 15.dp),
                        style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 15.sp)
                    )
                }
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The empty item shows only after a finished refresh with no rows. It does not
                    // show while the first load runs (Loading) or after a load fails (Error).
                    if (items.itemCount == 0 && items.loadState.refresh is LoadState.NotLoading) {
                        item(content = ComposableSingletons.NewFriendsMsgActivityKt.lambda_1)
                    }
                    // Reading items[index] also tells paging which position is in view, which can
                    // start loading the next page. A null row draws nothing.
                    items(items.itemCount) { index ->
                        val bean = items[index] ?: return@items
                        // Missing fields fall back to empty strings and status 0. applyProcess
                        // gets 1 from the agreed callback and 2 from ignore, and a request with no
                        // id does nothing on those taps.
                        InteractionMsgItem(
                            head = bean.head ?: "",
                            username = bean.username ?: "",
                            id = bean.userNo ?: "",
                            remark = bean.remark ?: "",
                            status = bean.status ?: 0,
                            agreed = { bean.id?.let { viewModel.applyProcess(it, 1, items) } },
                            ignore = { bean.id?.let { viewModel.applyProcess(it, 2, items) } },
                            onItemClick = {
                                NewFriendsMsgAgreedActivity.launch(
                                    this@NewFriendsMsgActivity,
                                    bean.id?.toString() ?: "",
                                    bean.remark ?: "",
                                    bean.userId?.toString() ?: ""
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
