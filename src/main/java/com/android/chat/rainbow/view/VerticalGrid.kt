/*
 * Lays out composable items in a grid with a fixed number of columns, filling each row left to
 * right. The content lambda runs on a fresh VerticalGridScope, which records items in call order.
 * The recorded list is then split into rows of `columns` items, and each cell gets an equal share
 * of the row width.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

@Composable
fun VerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: VerticalGridScope.() -> Unit,
) {

    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start,
    ) {
        val rowScope = VerticalGridScope().apply(content)

        // chunked throws if columns is not positive; for example, 7 items with 3 columns give rows
        // of 3, 3 and 1.
        rowScope.items.chunked(columns).forEach { rowItems ->
            Row(
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = Alignment.Top
            ) {
                rowItems.forEach { item ->
                    Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        item()
                    }
                }

                // Invisible filler cells keep the last row's cells as wide as the cells in full
                // rows; with 1 item and 3 columns, two fillers are added.
                if (rowItems.size < columns) {
                    repeat(columns - rowItems.size) {
                        Box(Modifier.weight(1f).alpha(0f))
                    }
                }
            }
        }
    }
}
