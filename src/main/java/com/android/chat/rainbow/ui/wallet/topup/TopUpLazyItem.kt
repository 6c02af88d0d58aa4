/*
 * Draws one lazy-list item that holds the recharge options. It is a white card with rounded top
 * corners, set 12dp in from the sides, containing a 15dp top gap and then a three-column grid. The
 * list state, focus manager and activity are not used here; they pass straight to
 * TopUpGridContent, which builds the cells.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.RechargeResult
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.VerticalGrid

internal class TopUpLazyItem(
    private val topUpList: State<List<RechargeResult>>,
    private val focusManager: FocusManager,
    private val activity: TopUpActivity
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        Box(modifier = Modifier.padding(horizontal = 12.dp), contentAlignment = Alignment.TopStart) {
            // Only the top corners are rounded, so the card's bottom edge stays square.
            Column(
                modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SpacerHeight(15.dp)
                // The column count and spacing are fixed here, while TopUpGridContent supplies one
                // cell per list entry.
                VerticalGrid(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp),
                    columns = 3,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(22.dp),
                    content = TopUpGridContent(topUpList, focusManager, activity)
                )
            }
        }
    }
}
