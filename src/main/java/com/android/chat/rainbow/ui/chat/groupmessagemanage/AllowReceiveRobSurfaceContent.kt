/*
 * Acts as the root composable for the list screen. It makes the status bar transparent with dark
 * icons, then shows AllowReceiveRobScreenContent in a full-screen white Surface padded above the
 * navigation bar, passing the activity and both State objects through unchanged.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.android.chat.rainbow.bean.GroupNumberResult
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

class AllowReceiveRobSurfaceContent(
    private val activity: AllowReceiveRobListActivity,
    private val searchText: State<String>,
    private val showNumberList: State<Map<String, List<GroupNumberResult>>?>
) {
    @Composable
    operator fun invoke() {
        val systemUiController: SystemUiController = rememberSystemUiController()
        // This runs on every recomposition of this function, so the status bar is set back to this
        // look each time it recomposes.
        systemUiController.setStatusBarColor(
            color = Color.Transparent,  // 状态栏颜色
            darkIcons = true            // 图标颜色（深色/浅色）
        )
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            color = Color.White
        ) {
            // The trailing () calls the new instance at once.
            AllowReceiveRobScreenContent(activity,searchText,showNumberList)()
        }
    }
}
