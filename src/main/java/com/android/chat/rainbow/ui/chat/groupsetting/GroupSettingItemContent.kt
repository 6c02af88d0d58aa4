/*
 * Draws one member cell of a settings grid: a round avatar above a centred, single-line name.
 * GroupSettingItemContent holds the member list and the click callback. Invoking it with a grid
 * scope and an index looks up that member and lays out the cell. Only the avatar reacts to taps,
 * and it passes the whole member to the callback. groupHeadItem wraps one member in a one-element
 * list and draws index 0, so both entry points share this layout.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.view.SpacerHeight

internal class GroupSettingItemContent(
    private val items: List<GroupNumberResult>,
    private val onHeadClick: (GroupNumberResult) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val result = items[index]
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 50.dp corner radius is more than half of the 56.dp side, so the clip gives a full
            // circle. Crop fills that circle without letterboxing, and the tap target is just the
            // avatar.
            AsyncImage(
                model = result.head,
                contentDescription = "",
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(50.dp))
                    .clickable { onHeadClick(result) },
                contentScale = ContentScale.Crop
            )
            SpacerHeight(8.dp)
            // One ellipsized line keeps every cell the same height, so long names can't push grid
            // rows out of line.
            Text(
                text = result.username.toString(),
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF313131),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * One member cell of the settings grid, drawn by GroupSettingItemContent.
 */
@Composable
internal fun LazyGridItemScope.groupHeadItem(item: GroupNumberResult, onHeadClick: (GroupNumberResult) -> Unit) {
    // The single-item list makes index 0 always valid for this call.
    GroupSettingItemContent(listOf(item), onHeadClick)(this, 0)
}
