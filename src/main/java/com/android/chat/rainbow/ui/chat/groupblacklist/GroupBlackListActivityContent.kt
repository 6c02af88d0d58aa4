/*
 * Builds the group blacklist page: Content sets a transparent status bar with dark icons, then
 * fills the screen with a white surface kept clear of the navigation bar and hands the activity,
 * search text and grouped member lists to GroupBlackListScreen.
 */
package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.android.chat.rainbow.bean.GroupBlackListResultBean
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * GroupBlackListActivity 的页面内容，View 层
 */
class GroupBlackListActivityContent(
        private val activity: GroupBlackListActivity,
        private val searchText: State<String>,
        private val showNumberList: State<Map<String, List<GroupBlackListResultBean>>>) {

    @Composable
    fun Content() {
        val systemUiController = rememberSystemUiController()
        systemUiController.setStatusBarColor(
                color = Color.Transparent,
                darkIcons = true
        )
        Surface(
                modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                color = Color.White
        ) {
            // The State objects are passed, not their values, so only code that reads them
            // recomposes when they change.
            GroupBlackListScreen(activity, searchText, showNumberList)
        }
    }
}
