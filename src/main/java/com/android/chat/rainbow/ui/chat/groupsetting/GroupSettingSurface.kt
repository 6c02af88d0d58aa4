/*
 * Builds the root Compose layout of the group setting screen. It makes the status bar transparent
 * with dark icons, then fills the screen with a white Surface padded above the navigation bar and
 * renders GroupSettingContent inside it. The five State holders are passed through without being
 * read here, so GroupSettingContent is where their reads, and the recompositions they trigger,
 * happen.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.google.accompanist.systemuicontroller.rememberSystemUiController

class GroupSettingSurface(
    private val activity: GroupSettingActivity,
    private val list: State<List<GroupNumberResult>>,
    private val selfGroupNumberInfo: State<GroupNumberResult?>,
    private val groupInfo: State<MyGroupResultBean?>,
    private val isTop: State<Boolean>,
    private val noDisturbing: State<Boolean>
) {
    @Composable
    fun Content() {
        val systemUiController = rememberSystemUiController()

        // This call is not wrapped in an effect, so it runs again on every recomposition of
        // Content.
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
            GroupSettingContent(activity, list, selfGroupNumberInfo, groupInfo, isTop, noDisturbing)
        }
    }


}
