/*
 * Draws the nice-number cards in Compose. GoodNumberItem asks the view model for the slice of one
 * level's numbers to show, and lays that slice out two to a row through VerticalGrid. Each cell is
 * built by GoodNumberItemContent from the slice, the level and clickBuy. GoodNumberItemChild draws
 * a single number and its price in the level's colour, and NiceNumberExchangeEntry is the tab
 * header that hands its button tap to onExchange. The page number lives in the view model, so
 * every GoodNumberItem given the same view model reads the same page.
 */
package com.android.chat.rainbow.ui.main.nicenumber

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.bean.BeautyNoResult
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ext.formatZeroMoney
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth
import com.android.chat.rainbow.view.VerticalGrid

/**
 * One nice-number level: its name, then a page of its numbers (tapping one buys it, or exchanges
 * it when a code is given). On the home tab (isHome) it shows the first page and "更多" opens the
 * level; on the level's screen "换一批" turns the page.
 */
@Composable
fun GoodNumberItem(
    result: BeautyNoResult?,
    viewModel: NiceNumberViewModel,
    isHome: Boolean,
    clickBuy: (String) -> Unit,
    onMore: () -> Unit
) {
    // Starts at 1 until the LiveData posts a value. The home tab ignores this value on the next
    // line.
    val page by viewModel.page.observeAsState(1)
    // A null result or a null list becomes an empty list, which gives no cells. The home tab
    // always asks paginateList for page 1, so it shows the first slice however far the page has
    // moved on the level screen.
    val paginateList = viewModel.paginateList(result?.list.orEmpty(), if (isHome) 1 else page)
    Column(
        Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(model = result?.imgUrl ?: "", contentDescription = "", modifier = Modifier.size(24.dp))
            SpacerWidth(8.dp)
            Text(
                result?.name ?: "",
                style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            )
            // The weighted spacer pushes the action label against the right edge.
            Spacer(Modifier.weight(1f))
            // The same onMore handles both labels. Whether a tap opens the level or turns the page
            // depends on what the caller passes in.
            Text(
                if (isHome) "更多" else "换一批",
                modifier = Modifier.clickableNoRipper(onClick = onMore),
                style = TextStyle(color = Color(0xFF476DF3), fontSize = 14.sp)
            )
        }
        SpacerHeight(12.dp)
        VerticalGrid(
            modifier = Modifier.fillMaxWidth(),
            columns = 2,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The cell builder is made from the same slice whose size drives items. Every index
            // passed to content therefore lies inside paginateList.
            val content = GoodNumberItemContent(paginateList, result, clickBuy)
            items(paginateList.size) { content(it) }
        }
    }
}

/** One number with its price, drawn in its level's colour; a selected one is outlined. */
@Composable
fun GoodNumberItemChild(no: String, price: String, isSelect: Boolean, color: String, onClick: () -> Unit) {
    // Any string that parseColor rejects falls back to dark grey instead of throwing out of
    // composition. For example, "#FF5A5A" parses, while "FF5A5A" has no "#", so it is taken as an
    // unknown colour name, throws, and becomes 0xFF2F2F2F.
    val levelColor = try {
        Color(android.graphics.Color.parseColor(color))
    } catch (e: Exception) {
        Color(0xFF2F2F2F)
    }
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color(0xFFF8F8F8), RoundedCornerShape(8.dp))
            .border(1.dp, if (isSelect) Color(0xFF476DF3) else Color.Transparent, RoundedCornerShape(8.dp))
            .clickableNoRipper(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            no,
            style = TextStyle(
                color = levelColor, fontSize = 18.sp,
                fontWeight = FontWeight.Bold, fontFamily = harmonyBlackFontFamily
            )
        )
        SpacerHeight(6.dp)
        // price arrives as a String. formatZeroMoney formats it before the ￥ sign is put in front.
        Text("￥${price.formatZeroMoney()}", style = TextStyle(color = Color(0xFF999999), fontSize = 13.sp))
    }
}

/**
 * IDE preview of a selected cell with a red level colour. The tap handler comes from
 * GoodNumberItemChildPreviewClick.
 */
@Preview(showBackground = true)
@Composable
private fun GoodNumberItemChildPreview() {
    GoodNumberItemChild("888888", "100", isSelect = true, color = "#FF5A5A", onClick = GoodNumberItemChildPreviewClick)
}

/** The nice-number tab's header: the banner and the button that opens the exchange dialog. */
@Composable
fun NiceNumberExchangeEntry(onExchange: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
        // FillWidth scales the banner to the column's width and keeps its aspect ratio, so the
        // banner's height follows the image.
        Image(
            painter = painterResource(R.mipmap.banner_nicenumber),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        SpacerHeight(10.dp)
        // onExchange is passed straight to the button; this composable keeps no state of its own.
        CommonButton(Modifier.fillMaxWidth(), "兑换靓号", height = 40.dp, onClick = onExchange)
    }
}
