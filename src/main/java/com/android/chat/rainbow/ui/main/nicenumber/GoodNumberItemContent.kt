/*
 * Renders one list entry by picking the BeautyNoChild at pageIndex, passing its fields and the
 * result's color to GoodNumberItemChild, and reporting clicks with its number.
 */
package com.android.chat.rainbow.ui.main.nicenumber

import androidx.compose.runtime.Composable
import com.android.chat.rainbow.bean.BeautyNoChild
import com.android.chat.rainbow.bean.BeautyNoResult

/**
 * Content of a single entry in the paginated number list.
 */
internal class GoodNumberItemContent(
    private val paginateList: List<BeautyNoChild>,
    private val result: BeautyNoResult?,
    private val onClick: (String) -> Unit
) {

    @Composable
    operator fun invoke(pageIndex: Int) {
        // pageIndex must lie within paginateList's bounds.
        val item = paginateList[pageIndex] ?: return
        val noItem = item.no ?: ""
        // Missing values become empty strings.
        GoodNumberItemChild(noItem, item.price ?: "", isSelect = item.isSelect, color = result?.color ?: "") {
            onClick(item.no ?: "")
        }
    }
}
