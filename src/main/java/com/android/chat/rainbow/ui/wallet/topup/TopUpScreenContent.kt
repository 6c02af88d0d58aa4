/*
 * Lays out the top-up page as a full-height column. At the top is a title bar, then a scrolling
 * list that takes all remaining height, then a fixed bottom area holding the pay button. The state
 * holders and focus objects from the constructor are only forwarded to TopUpLazyContent. The back
 * and pay callbacks are built from the activity here, and each call to invoke creates new callback
 * and content objects.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.RechargeResult
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * Holds no Compose state of its own; every changing value arrives from the caller as a State or
 * MutableState holder.
 */
internal class TopUpScreenContent(
    private val activity: TopUpActivity,
    private val money: State<String>,
    private val topUpList: State<List<RechargeResult>>,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val hasFocus: MutableState<Boolean>,
    private val customPrice: State<String>,
    private val payTypeList: State<List<TopUpPayBean>>
) {
    /**
     * Must be called from a composable scope, as TopUpSurfaceContent does inside its Surface.
     */
    @Composable
    fun invoke() {
        // 主要内容区域
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 自定义顶部导航栏
            TitleBar(title = "充值", leftClick = TopUpBackAction(activity)) { }

            // 可滚动的内容区域
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .imePadding(),
                content = TopUpLazyContent(
                    money, topUpList, focusManager, activity, focusRequester,
                    hasFocus, customPrice, payTypeList
                )
            )

            // Sits below the list and outside its scroll, so the button stays in view. The
            // weight(1f) on the list gives this column only its natural height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tapping it runs TopUpPayAction, which hands off to the view model's topUp.
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = "充值",
                    height = 50.dp,
                    color = Color(0xFF476DF3),
                    onClick = TopUpPayAction(activity)
                )
                // Adds 15dp under the button, on top of the column's own 16dp of vertical padding.
                SpacerHeight(15.dp)
            }
        }
    }
}
