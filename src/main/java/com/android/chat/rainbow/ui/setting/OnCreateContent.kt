/*
 * Builds the settings screen: a full-screen light-grey surface with a title bar above a lazy list.
 * The list items come from SettingListContent, which gets the same activity and State values this
 * class holds, passed on unchanged.
 */
package com.android.chat.rainbow.ui.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.android.chat.rainbow.ui.complaint.Config
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Holds only the activity and the settings state, and draws nothing until it is invoked inside a
 * composition.
 */
class OnCreateContent(
    private val activity: SettingActivity,
    private val friendVerify: State<Boolean>,
    private val allowNoAdd: State<Boolean>,
    private val allowQrAdd: State<Boolean>,
    private val allowCardAdd: State<Boolean>,
    private val allowGroupJoin: State<Boolean>,
    private val config: State<Config?>,
    private val cacheSize: State<String>,
) {
    @Composable
    operator fun invoke() {
        // The status bar uses the surface's colour so the two match, and darkIcons keeps its icons
        // readable on that light background.
        rememberSystemUiController()
            .setStatusBarColor(Color(0xFFF6F6F6), darkIcons = true)
        Surface(
            modifier = Modifier
                .fillMaxSize(),
            color = Color(0xFFF6F6F6)
        ) {
            // The surface fills the whole screen, so statusBarsPadding is what moves the title bar
            // below the status bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleBar(title = "设置中心", leftClick = FinishSettingAction(activity))
                LazyColumn(
                    modifier = Modifier.fillMaxWidth()
                ) {

                    // A new SettingListContent is built on each recomposition and called with this
                    // LazyListScope, so it adds its items straight into this list.
                    SettingListContent(
                        activity, friendVerify, allowNoAdd, allowQrAdd, allowCardAdd,
                        allowGroupJoin, config, cacheSize
                    )(this)
                }
            }
        }
    }
}
