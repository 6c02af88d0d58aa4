/*
 * Draws the red packet detail page. RedPacketDetailContent places the header from
 * RedPacketDetailHead, then one lazy list whose first item is the summary and whose remaining
 * items are the receive rows. The optional return hint comes last, outside the list. The rows are
 * drawn through a RedPacketDetailRows built from the same list that sets the item count, so every
 * index it gets lies within that list. RedPacketDetailHead picks its background from bgType, and
 * RedPacketItem lays out a single row.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/**
 * 红包详情：头部背景（bgType 1 普通红包，2 专属红包）、发送人和祝福语、自己领到的金额、
 * 领取状态和领取列表；未领完时底部提示退回
 */
@Composable
fun RedPacketDetailContent(
    activity: RedPacketDetailActivity,
    head: String,
    username: String,
    remark: String,
    money: String,
    isSelfReceive: Boolean,
    moneyStatus: String,
    isShowBottom: Boolean,
    bottomList: List<RedRacketDetailItemBean>?,
    bgType: Int,
) {
    // Rebuilt on each recomposition from the current list, so the rows and the item count below
    // always come from the same list.
    val itemContent = RedPacketDetailRows(bottomList)
    // navigationBarsPadding on the whole column keeps the bottom hint above the navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .navigationBarsPadding()
    ) {
        // Back is delegated to FinishRedPacketDetailAction.
        RedPacketDetailHead(bgType, FinishRedPacketDetailAction(activity))
        // weight(1f) gives the list the height between the header and the optional hint, so the
        // hint stays at the bottom while the list scrolls.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // The summary is a single list item, so it scrolls away together with the rows.
            item {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    SpacerHeight(20.dp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The avatar is loaded asynchronously from head and cropped into a 24dp
                        // square with 4dp corners.
                        AsyncImage(
                            model = head,
                            contentDescription = "",
                            modifier = Modifier
                                .size(24.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            contentScale = ContentScale.Crop
                        )
                        SpacerWidth(8.dp)
                        // An empty username leaves only the suffix.
                        Text(
                            "${username}的红包",
                            style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 18.sp, fontWeight = FontWeight.Medium)
                        )
                    }
                    SpacerHeight(8.dp)
                    Text(remark, style = TextStyle(color = Color(0xFF888888), fontSize = 14.sp))
                    // Only a packet the current user received shows the amount and the wallet link
                    if (isSelfReceive) {
                        SpacerHeight(20.dp)
                        // The amount is shown exactly as passed with the unit appended, so "8.88"
                        // gives "8.88元".
                        Text(
                            "${money}元",
                            style = TextStyle(color = Color(0xFFC5A25D), fontSize = 40.sp, fontWeight = FontWeight.Bold)
                        )
                        SpacerHeight(8.dp)
                        // Only this line of text opens the wallet, through OpenWalletAction.
                        Text(
                            "已存入钱包，可直接使用 >",
                            modifier = Modifier.clickableNoRipper(onClick = OpenWalletAction(activity)),
                            style = TextStyle(color = Color(0xFFC5A25D), fontSize = 13.sp)
                        )
                    }
                    SpacerHeight(24.dp)
                    // The status text is shown as given, left-aligned across the width with 16dp
                    // side padding.
                    Text(
                        moneyStatus,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        style = TextStyle(color = Color(0xFF888888), fontSize = 13.sp)
                    )
                    SpacerHeight(8.dp)
                    HorizontalDivider(color = Color(0xFFF3F4F6))
                }
            }
            // A null list gives zero rows; three entries give indices 0 to 2, each drawn by
            // itemContent.
            items(bottomList?.size ?: 0) { index ->
                itemContent.invoke(this, index)
            }
        }
        // The hint sits outside the list, so it stays fixed under it instead of scrolling.
        if (isShowBottom) {
            Text(
                "未领取的红包，过期后将退回原账户",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(color = Color(0xFF888888), fontSize = 12.sp)
            )
        }
    }
}

/**
 * 头部背景和返回键
 */
@Composable
fun RedPacketDetailHead(bgType: Int, onBack: () -> Unit) {
    // The header has a fixed 120dp height, and the background image is stretched to fill it with
    // FillBounds.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
    ) {
        Image(
            painter = painterResource(id = if (bgType == 2) R.mipmap.bg_red_exclusive else R.mipmap.bg_open_red),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Only the button is padded below the status bar, so the image extends behind the bar.
        IconButton(onClick = onBack, modifier = Modifier.statusBarsPadding()) {
            // The back icon is tinted white whatever the drawable's own colours are.
            Icon(
                painterResource(id = R.mipmap.nav_bth_back_black),
                contentDescription = "",
                tint = Color.White
            )
        }
    }
}

/**
 * Previews the normal background, since bgType 1 is passed.
 */
@Preview
@Composable
private fun RedPacketDetailHeadPreview() {
    RedPacketDetailHead(1, RedPacketDetailHeadPreviewBack)
}

/**
 * 领取列表的一行：头像、名字、领取时间、金额，手气最佳时带标记
 */
@Composable
fun RedPacketItem(head: String, username: String, money: String, time: String, isLuck: Boolean) {
    // Avatar first, then name and time taking the free width, then the amount at the right end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        AsyncImage(
            model = head,
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop
        )
        SpacerWidth(12.dp)
        // weight(1f) lets this column take all width not used by the avatar and the amount, which
        // pushes the amount to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(username, style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 15.sp, fontWeight = FontWeight.Medium))
            SpacerHeight(4.dp)
            Text(time, style = TextStyle(color = Color(0xFF888888), fontSize = 12.sp))
        }
        Column(horizontalAlignment = Alignment.End) {
            Text("${money}元", style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 15.sp, fontWeight = FontWeight.Medium))
            // The badge appears under the amount only for the entry marked as luckiest.
            if (isLuck) {
                SpacerHeight(4.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = R.mipmap.icon_best),
                        contentDescription = "",
                        modifier = Modifier.size(14.dp)
                    )
                    SpacerWidth(4.dp)
                    Text("手气最佳", style = TextStyle(color = Color(0xFFC5A25D), fontSize = 12.sp))
                }
            }
        }
    }
}
