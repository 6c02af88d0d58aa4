/*
 * Shows a bottom-end anchored popup with a white panel rounded on its top corners: a header row
 * that closes it, a divider, then one full-width selectable row per entry of list. Tapping a row
 * hands that row's BillPopBean to onClick; the popup keeps no selection state, so highlighting
 * follows each bean's isSelect, and a new selection only shows when the caller supplies an updated
 * list. A tap on the header fires onCloseClick, while onDismissRequest is left to the Popup's own
 * dismiss handling.
 */
package com.android.chat.rainbow.net.paging

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.DefaultDivider
import com.android.chat.rainbow.view.SpacerHeight

@Composable
fun BillPop(
    list: List<BillPopBean>,
    offset: IntOffset,
    onDismissRequest: () -> Unit,
    onCloseClick: () -> Unit,
    onClick: (BillPopBean) -> Unit
) {
    // Alignment.BottomEnd pins the popup to the bottom-end of its parent, and offset shifts it
    // from that corner.
    Popup(
        alignment = Alignment.BottomEnd, offset = offset, onDismissRequest = onDismissRequest
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
        ) {
            SpacerHeight(18.dp)
            // The whole header row is clickable, so a tap anywhere across its width, not only on
            // the text, reaches onCloseClick.
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .clickableNoRipper { onCloseClick() }) {
                Text(
                    "",
                    modifier = Modifier.align(Alignment.Center),
                    style = TextStyle(color = Color(0xFF191919), fontSize = 16.sp)
                )
                // This text repeats the row's close handler, so a tap on it also calls
                // onCloseClick.
                Text(
                    "取消",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickableNoRipper { onCloseClick() },
                    style = TextStyle(color = Color(0xFF7B88B0), fontSize = 16.sp)
                )
            }
            SpacerHeight(15.dp)
            Box(modifier = Modifier.padding(horizontal = 30.dp)) { DefaultDivider(1.dp) }
            SpacerHeight(10.dp)
            // GridCells.Fixed(1) lays rows out in one column, each spaced 12.dp below the last
            // inside 16.dp padding.
            LazyVerticalGrid(columns = GridCells.Fixed(1),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                content = {
                    items(list.size) {
                        // The bean is looked up by index and captured in the click lambda, so each
                        // row reports its own item, and an empty list draws no rows.
                        val item = list[it]
                        BillPopItem(item.title, item.isSelect) {
                            onClick.invoke(item)
                        }
                    }
                })
            SpacerHeight(20.dp)
        }
    }
}

@Composable
fun BillPopItem(title: String, isSelect: Boolean, onClick: () -> Unit) {
    // isSelect alone picks both this background and the text colour below, and each row is a fixed
    // 34.dp tall, centred and full width.
    Box(
        Modifier
            .background(
                if (isSelect) Color(0XFFFBFBFB) else Color.White, RoundedCornerShape(4.dp)
            )
            .fillMaxWidth()
            .height(34.dp)
            .clickableNoRipper { onClick() }, contentAlignment = Alignment.Center) {
        Text(
            title,
            style = TextStyle(
                color = if (isSelect) Color(0XFF476DF3) else Color(0XFF888888),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
}

/**
 * Previews one unselected and one selected row stacked, with click handlers that do nothing.
 */
@Preview
@Composable
fun look(){
    Column {
        BillPopItem(title = "全部账单", isSelect = false){

        }
        BillPopItem(title = "全部账单", isSelect = true){

        }
    }
}
