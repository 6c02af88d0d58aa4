/*
 * Sets up the black-list screen by making the status bar transparent with dark icons, then fills
 * the window with a white surface padded above the navigation bar and passes the activity and both
 * state holders on to BannedToPostBlackListContent.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.android.chat.rainbow.bean.GroupNumberResult
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@SuppressLint("FlowOperatorInvokedInComposition")
@Composable
fun BannedToPostBlackListActivityContent(
    activity: BannedToPostBlackListActivity,
    searchListStatus: State<String>,
    showListData: State<List<GroupNumberResult?>?>,
) {
    val systemUiController = rememberSystemUiController()
    // Called directly in the composable body, so it runs again on every recomposition of this
    // function.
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
        // The State objects are passed without reading their values here, so changes to them do
        // not recompose this function.
        BannedToPostBlackListContent(
            activity = activity,
            searchListStatus = searchListStatus ,
            showListData = showListData
        )
    }

}
