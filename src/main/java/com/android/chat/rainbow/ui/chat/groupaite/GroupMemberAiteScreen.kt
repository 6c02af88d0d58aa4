/*
 * Root composable for the member-picker screen. It makes the status bar transparent with dark
 * icons, then fills a white Surface kept clear of the navigation bar and hosts
 * GroupMemberAiteContent with the same activity and states.
 */
package com.android.chat.rainbow.ui.chat.groupaite

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.android.chat.rainbow.bean.GroupNumberResult
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * 群聊成员ui
 */
internal class GroupMemberAiteScreen(
    private val activity: GroupMemberAiteActivity,
    private val searchTextState: State<String>,
    private val isAteAllState: State<Boolean>,
    private val showNumberListState: State<Map<String, List<GroupNumberResult>>?>
) {

    @Composable
    operator fun invoke() {
        val systemUiController = rememberSystemUiController()
        // This runs on every recomposition. Behind the transparent bar the white Surface shows,
        // while the content itself stays below the bar through its statusBarsPadding.
        systemUiController.setStatusBarColor(
            color = Color.Transparent,
            darkIcons = true
        )

        Surface(modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(), color = Color.White) {
            GroupMemberAiteContent(activity, searchTextState, isAteAllState, showNumberListState).invoke()
        }
    }

}
