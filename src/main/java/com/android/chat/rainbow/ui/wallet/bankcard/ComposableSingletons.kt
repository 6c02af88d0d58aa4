package com.android.chat.rainbow.ui.wallet.bankcard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

// Empty-state item shown in the bank card list when no card has been added.
internal val lambda1: @Composable LazyItemScope.() -> Unit = {
    GlobalEmptyDataPage(
        "\u8fd8\u672a\u6dfb\u52a0\u94f6\u884c\u5361",
        R.drawable.icon_bank_card_list_empty
    )
}
