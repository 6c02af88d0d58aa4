/*
 * Supplies the bill list's empty-state item as a shared composable lambda, reused through
 * lambda_1.
 */
package com.android.chat.rainbow.ui.wallet.bill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 账单记录页面的空白页面
 */
object BillActivityComposableSingletons {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = BillActivityLambda1
}
