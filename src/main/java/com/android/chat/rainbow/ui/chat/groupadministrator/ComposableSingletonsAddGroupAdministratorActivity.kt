package com.android.chat.rainbow.ui.chat.groupadministrator

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

/**
 * 全局捕获的 Compose  静态对象
 */
internal object ComposableSingletonsAddGroupAdministratorActivityKt {
    //region: 空的 Compose 内容
    val lambda_1: @Composable () -> Unit = {}
    //endregion

    //region:  列表为空时显示的空数据页
    val lambda_2: @Composable LazyItemScope.() -> Unit = {
        GlobalEmptyDataPage()
    }
    //endregion

}
