/*
 * Collects grid cells in call order for VerticalGrid; items(count) adds one cell per index from 0
 * to count minus 1, passing that index to itemContent.
 */
package com.android.chat.rainbow.view

import androidx.compose.runtime.Composable

class VerticalGridScope {

    private val itemList = mutableListOf<@Composable () -> Unit>()
    val items get() = itemList

    fun item(content: @Composable () -> Unit) {
        itemList.add(content)
    }

    fun items(count: Int, itemContent: @Composable (Int) -> Unit) {
        repeat(count) {
            item { itemContent(it) }
        }
    }
}
