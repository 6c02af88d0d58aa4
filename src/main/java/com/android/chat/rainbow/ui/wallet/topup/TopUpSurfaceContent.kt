/*
 * Outer composable entry for the top-up screen. It first sets a transparent status bar with dark
 * icons, then draws a full-size light grey surface padded above the navigation bar. All of its
 * constructor arguments go unchanged to TopUpScreenContent, which is invoked inside the surface.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import com.android.chat.rainbow.bean.RechargeResult
import com.google.accompanist.systemuicontroller.rememberSystemUiController

internal class TopUpSurfaceContent(
    private val activity: TopUpActivity,
    private val money: State<String>,
    private val topUpList: State<List<RechargeResult>>,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val hasFocus: MutableState<Boolean>,
    private val customPrice: State<String>,
    private val payTypeList: State<List<TopUpPayBean>>
) {
    @Composable
    fun invoke() {
        // Remembered, so the same controller is reused across recompositions.
        val systemUiController = rememberSystemUiController()
        // Runs on every recomposition of invoke, not only once. Dark icons match the light
        // background drawn below.
        systemUiController.setStatusBarColor(
            color = Color.Transparent, // 可以改成你想要的颜色
            darkIcons = true     // true = 深色图标（适用于浅色背景），false = 浅色图标（适用于深色背景）
        )
        // 主要内容区域
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            color = Color(0xFFF7F7F7)
        ) {
            // Creates the screen content and calls its invoke directly within the Surface's
            // composable content scope.
            TopUpScreenContent(
                activity,
                money,
                topUpList,
                focusManager,
                focusRequester,
                hasFocus,
                customPrice,
                payTypeList
            ).invoke()
        }
    }
}
