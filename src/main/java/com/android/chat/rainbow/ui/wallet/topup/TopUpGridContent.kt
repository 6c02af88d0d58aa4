/*
 * Fills a vertical grid with recharge option cells, one per entry in the current list state. Each
 * cell is built as a TopUpGridCell sharing the same state, focus manager and activity.
 */
package com.android.chat.rainbow.ui.wallet.topup

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.android.chat.rainbow.bean.RechargeResult
import com.android.chat.rainbow.view.VerticalGridScope

internal class TopUpGridContent(
    private val topUpList: State<List<RechargeResult>>,
    private val focusManager: FocusManager,
    private val activity: TopUpActivity
) : Function1<VerticalGridScope, Unit> {
    override fun invoke(gridScope: VerticalGridScope) {
        // The cell count comes from the list's value at the time this content runs.
        gridScope.items(topUpList.value.size) {
            // Each cell gets the shared list state along with its own index.
            TopUpGridCell(topUpList, focusManager, activity).Content(it)
        }
    }
}
