package com.android.chat.rainbow.ui.wallet.bill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

/**
 * 账单列表为空时显示的列表项
 */
internal val BillActivityLambda1: @Composable LazyItemScope.() -> Unit = {
    GlobalEmptyDataPage()
}
