/*
 * Fills the top-up scrolling list with four items in a fixed order: amount, preset list, custom
 * price and payment types. Each section receives the State holders rather than their current
 * values, so reading the values happens inside that section.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.android.chat.rainbow.bean.RechargeResult

internal class TopUpLazyContent(
    private val money: State<String>,
    private val topUpList: State<List<RechargeResult>>,
    private val focusManager: FocusManager,
    private val activity: TopUpActivity,
    private val focusRequester: FocusRequester,
    private val hasFocus: MutableState<Boolean>,
    private val customPrice: State<String>,
    private val payTypeList: State<List<TopUpPayBean>>
) : Function1<LazyListScope, Unit> {
    /**
     * Passed as the LazyColumn content lambda; the order of the item calls is the on-screen order.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            TopUpMoneySection(money)
        }
        lazyColumn.item {
            TopUpListSection(topUpList, focusManager, activity)
        }
        lazyColumn.item {
            TopUpCustomPriceSection(focusRequester, hasFocus, customPrice, activity)
        }
        // 支付方式区域
        lazyColumn.item {
            TopUpPayTypeSection(payTypeList, activity)
        }
    }
}
