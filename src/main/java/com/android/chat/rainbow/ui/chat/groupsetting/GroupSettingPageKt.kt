/*
 * Stateless Compose building blocks for a group settings screen: a member grid, a header with the
 * group name and avatar, and several row variants with a title on the left. GroupSettingTitleText
 * draws the left-hand title for every row variant. The plain, notice and avatar rows are all 54dp
 * tall and show a trailing grey arrow when isInto is true. All data and click callbacks come in as
 * parameters, so the caller owns every piece of state, including the switch row's on/off value.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.newfriends.CustomSwitch
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/**
 * Draws up to nine member avatars in a five-column grid, then an invite tile, then a delete tile
 * for managers only. Each cell's click is forwarded to the matching callback.
 */
@Composable
fun GroupSettingManager(
    list: List<GroupNumberResult>,
    isManager: Boolean = false,//是否是管理员
    onHeadClick: (GroupNumberResult) -> Unit,
    onIntoManager: () -> Unit,//进入群管理
    invite_friends: () -> Unit,//邀请好友
    deleteMembers: () -> Unit,//删除群成员
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Limits the grid to nine members. For example, 12 members show only the first 9; adding
        // the invite tile gives 10 cells, which is two full rows of five, and a manager's delete
        // tile starts a third row. Lists of nine or fewer, including an empty list, pass through
        // unchanged, and an empty list leaves only the action tiles.
        val list0=if (list.size>9){
            list.subList(0,9)
        }else{
            list
        }
        // The heightIn bounds keep the grid between 80dp and 1000dp tall, whatever the number of
        // cells.
        LazyVerticalGrid(//使用LazyVerticalGrid实现网格布局
            columns = GridCells.Fixed(5),//每行5列
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 80.dp, max = 1000.dp)
        ) {
            items(list0) { item ->//循环遍历生成列表
                groupHeadItem(item, onHeadClick)
            }
            // The invite tile is appended after the members for every user, whatever their role.
            item {
                inviteItem(invite_friends)
            }
            if (isManager) {
                item {
                    deleteItem(deleteMembers)
                }
            }

        }
    }
}

/**
 * A header row with the group name on the left and a 46dp round avatar on the right. A null bean
 * shows an empty name and passes a null model to AsyncImage.
 */
@Composable
fun GroupTitleInfo(bean: MyGroupResultBean?) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerHeight(height = 20.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SpacerWidth(12.dp)
            // weight(1f) gives the name all the width the spacers and avatar leave, so a long name
            // wraps instead of pushing the avatar out of the row.
            Text(
                text = bean?.name ?: "",
                modifier = Modifier.weight(1f),
                color = Color(0xFF262224),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            // A 50dp corner radius is more than half of the 46dp size, so the clip draws a full
            // circle.
            AsyncImage(
                model = bean?.img,
                contentDescription = "",
                modifier = Modifier
                    .size(46.dp)
                    .clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop
            )
            SpacerWidth(12.dp)
        }
        SpacerHeight(20.dp)
    }
}

/**
 * The shared left-hand label used by each row composable below. Callers may override the default
 * colour.
 */
@Composable
fun GroupSettingTitleText(value: String, textColor: Color = Color(0xFF1A1A1A)) {
    Text(
        text = value,
        style = TextStyle(
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500
        )
    )
}

/**
 * A one-line settings row with the title on the left and the value pushed to the right edge. The
 * arrow icon is added only when isInto is true.
 */
@Composable
fun GroupSettingItem(
    title : String,//左边标题
    value:String,//左边标题的值
    isInto: Boolean = false,//是否可以点击进入内部
    onClick: () -> Unit = {},//点击事件
) {
    // isInto and onClick are both handed to clickableNoRipper along with the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clickableNoRipper(isInto, onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        GroupSettingTitleText(title)
        // The weighted spacer takes all the free width, so the value and arrow sit against the
        // right edge.
        Spacer(Modifier.weight(1f))
        SpacerWidth(width = 10.dp)
        // With softWrap off, a long value is not wrapped at word boundaries and is cut with an
        // ellipsis.
        Text(
            text = value,
            style = TextStyle(
                color = Color(0xFF737373),
                fontSize = 14.sp,
                fontWeight = FontWeight.W500
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2
        )
        SpacerWidth(width = 10.dp)
        if (isInto) {
            Image(
                painterResource(R.mipmap.icon_next_grey),
                contentDescription = "",
                modifier = Modifier.size(9.dp),
                colorFilter = ColorFilter.tint(Color(0xFFCFD2D7))
            )
        }
    }
}


/**
 * A variant where the value is not in the row at all. The row holds only the title and the
 * optional arrow, and the value is drawn as smaller grey text underneath it.
 */
@Composable
fun GroupSettingNoiceItem(
    title : String,//左边标题
    value:String,//左边标题的值
    isInto: Boolean = false,//是否可以点击进入内部
    onClick: () -> Unit = {},//点击事件
) {
    Column(
        modifier = Modifier,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clickableNoRipper(isInto, onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            GroupSettingTitleText(title)
            Spacer(Modifier.weight(1f))
            SpacerWidth(width = 10.dp)
            SpacerWidth(width = 10.dp)
            if (isInto) {
                Image(
                    painterResource(R.mipmap.icon_next_grey),
                    contentDescription = "",
                    modifier = Modifier.size(9.dp),
                    colorFilter = ColorFilter.tint(Color(0xFFCFD2D7))
                )
            }
        }
        // An empty value skips both the text and its 15dp bottom gap, so the item shrinks to the
        // 54dp row alone.
        if (!TextUtils.isEmpty(value)){
            Text(
                text = value,
                style = TextStyle(
                    color = Color(0xFFA2A8BB),
                    fontSize = 12.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 3
            )
            SpacerHeight(height = 15.dp)
        }
    }
}

/**
 * The avatar variant, which draws a 32dp circular image loaded from the head address where the
 * other rows show a text value.
 */
@Composable
fun GroupSettingHeadItem(
    title : String,//左边标题
    head:String,//头像地址
    isInto: Boolean = false,//是否可以点击进入内部
    onClick: () -> Unit = {},//点击事件
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clickableNoRipper(isInto, onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        GroupSettingTitleText(title)
        Spacer(Modifier.weight(1f))
        // The same 50dp radius trick as the header gives a circle at 32dp.
        AsyncImage(
            model = head,
            contentDescription = "",
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(50.dp)),
            contentScale = ContentScale.Crop
        )
        SpacerWidth(width = 10.dp)
        if (isInto) {
            Image(
                painterResource(R.mipmap.icon_next_grey),
                contentDescription = "",
                modifier = Modifier.size(9.dp),
                colorFilter = ColorFilter.tint(Color(0xFFCFD2D7))
            )
        }
    }
}



@Preview(showBackground = true)
@Composable
private fun GroupSettingItemPreview() {
    // Calls the row with isInto true so the preview shows the trailing arrow.
    GroupSettingItem(
        "群聊昵称",
        "xxx",
        true,
    )
}

/**
 * A 60dp row with an optional leading icon, a title, a grey value and a switch.
 */
@Composable
fun GroupSettingSwitchItem(
    iconRes: Int = 0,//icon
    title: String,//标题
    isSwitch: Boolean,//是否开启
    value: String = "",
    onSwitchChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The default iconRes of 0 fails this check, so the icon and its 12dp gap are both left
        // out.
        if (iconRes > 0) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
            SpacerWidth(width = 12.dp)
        }
        GroupSettingTitleText(title)
        Spacer(Modifier.weight(1f))
        // value defaults to an empty string, which leaves only the 6dp gap before the switch.
        Text(
            text = value,
            style = TextStyle(
                color = Color(0xFF888888),
                fontSize = 13.sp,
            ),
        )
        SpacerWidth(width = 6.dp)
        // This row keeps no state of its own. It passes isSwitch and onSwitchChange straight to
        // CustomSwitch.
        CustomSwitch(isSwitch, onSwitchChange)
    }
}

/**
 * A preview of the switch row in its on state with a value text, with no icon and a no-op
 * callback.
 */
@Preview(showBackground = true)
@Composable
private fun GroupSettingSwitchItemPreview() {
    GroupSettingSwitchItem(
        title = "消息提醒",
        isSwitch = true,
        value = "关闭时新消息不提醒",
        onSwitchChange = {}
    )

}
