package com.android.chat.rainbow.ui.chat.grouphelper

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

/**
 * Composable lambdas shared by the group helper screen.
 */
internal object ComposableSingletonsGroupHelperActivityKt {

    /** Clean icon of the group helper screen. */
    val `lambda-1`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.icon_group_helper_clean),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )
    }

    /** List item shown when there is no data. */
    val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        GlobalEmptyDataPage()
    }
}
