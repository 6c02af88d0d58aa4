/*
 * Builds the friend-detail screen from stateless Compose pieces: two white card sections made of
 * 54 dp rows split by light-grey dividers, and a pair of full-width pill buttons. The section
 * composables hold no state of their own; each takes the current flags (pinned, muted,
 * blacklisted, remark set) and callbacks from the caller, so a row changes on screen only when the
 * caller recomposes with a new value. Both card sections are built from the shared rows
 * C2CFriendDetailClickItem and C2CFriendDetailSwitchItem, which put the title at the left and the
 * arrow or switch at the right. Each preview renders a piece with fixed sample values and empty
 * lambdas.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.newfriends.CustomSwitch
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/**
 * 好友详情第一块：备注、删除聊天记录、置顶、免打扰
 */
@Composable
fun C2CFriendDetailContent1(
    isTop: Boolean,
    onTopChange: (Boolean) -> Unit,
    isSetRemark: Boolean,
    remarkClick: () -> Unit,
    deleteRecordClick: () -> Unit,
    isNoDisturbing: Boolean,
    onNoDisturbingChange: (Boolean) -> Unit
) {
    // The card's weight(1f) takes whatever width is left after the two 12 dp spacers, so the card
    // stays inset 12 dp from each screen edge.
    Row(modifier = Modifier) {
        SpacerWidth(12.dp)
        Card(
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(16.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            // This card sets no containerColor, so the white background on the column is what
            // paints the rows white; the 24 dp horizontal padding insets every row and divider
            // from the card's rounded edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 24.dp)
            ) {
                // The title depends on isSetRemark: false shows "设置备注", true shows "备注", and both
                // call the same remarkClick.
                C2CFriendDetailClickItem(
                    if (isSetRemark) "备注" else "设置备注",
                    onClick = remarkClick
                )
                // Dividers go only between rows, so with four rows there are three dividers and
                // none after the last row.
                HorizontalDivider(
                    color = Color(0xFFF1F1F1)
                )

                C2CFriendDetailClickItem(
                    "删除聊天记录",
                    onClick = deleteRecordClick
                )
                HorizontalDivider(
                    color = Color(0xFFF1F1F1)
                )
                // No hint is passed, so the default empty hint keeps this row to a single title
                // line.
                C2CFriendDetailSwitchItem(
                    "置顶聊天",
                    isSwitch = isTop,
                    onSwitchChange = onTopChange
                )
                HorizontalDivider(
                    color = Color(0xFFF1F1F1)
                )
                C2CFriendDetailSwitchItem(
                    "消息免打扰",
                    isSwitch = isNoDisturbing,
                    onSwitchChange = onNoDisturbingChange
                )
            }
        }
        SpacerWidth(12.dp)
    }
}

@Composable
@Preview
private fun C2CFriendDetailContent1Preview() {
    // Preview of the first section with the pinned switch on, do-not-disturb off and a remark
    // already set.
    C2CFriendDetailContent1(
        isTop = true,
        onTopChange = {},
        isNoDisturbing = false,
        onNoDisturbingChange = {},
        deleteRecordClick = {},
        isSetRemark = true,
        remarkClick = {}
    )
}

/**
 * C2C聊天详情页面中的点击项
 */
@Composable
fun C2CFriendDetailClickItem(
    title: String,
    icon: Int = R.mipmap.icon_next_grey,
    textColor: Color = Color(0xFF0F1828),
    onClick: () -> Unit
) {
    // The click modifier sits on the full-width 54 dp row, so a tap anywhere in the row calls
    // onClick, not only a tap on the title or the icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clickableNoRipper { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = title,
            style = TextStyle(
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
        )
        // The tint overrides the drawable's own colours, so any icon passed in draws in the same
        // grey at 10 dp; the empty contentDescription gives the icon no spoken label.
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.size(10.dp),
            colorFilter = ColorFilter.tint(color = Color(0xFFCFD2D7))
        )
    }
}

@Preview
@Composable
private fun C2CFriendDetailClickItemPreview() {
    C2CFriendDetailClickItem(
        title = "备注",
        onClick = {}
    )
}

/**
 * 好友详情中的普通展示项：左侧标题，右侧内容
 */
@Composable
fun C2CFriendDetailNormalItem(
    title: String,
    value: String
) {
    // Same 54 dp title-left layout as the click item, but with no click handler and no icon;
    // SpaceBetween pushes the value to the right end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = title,
            style = TextStyle(
                color = Color(0xFF0F1828),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
        )
        // The value is drawn as given with no line limit, so a long value shares the row width
        // with the title.
        Text(
            text = value,
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 16.sp
            )
        )
    }
}

@Preview
@Composable
private fun C2CFriendDetailNormalItemPreview() {
    C2CFriendDetailNormalItem(
        title = "进群方式",
        value = "邀请人xxx"
    )
}

/**
 * C2C聊天详情页面中的开关项
 */
@Composable
fun C2CFriendDetailSwitchItem(
    title: String,
    hint: String? = "",
    isSwitch: Boolean,
    onSwitchChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column {
            Text(
                text = title,
                style = TextStyle(
                    color = Color(0xFF0F1828),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500
                )
            )
            // TextUtils.isEmpty is true for both null and "", so the hint!! below runs only for a
            // non-empty hint; passing null or leaving the default gives a single title line.
            if (!TextUtils.isEmpty(hint)) {
                Text(
                    text = hint!!,
                    style = TextStyle(
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                )
            }
        }
        // The switch is drawn from isSwitch and every Boolean it reports goes straight to
        // onSwitchChange, so the caller must store the new value and pass it back for the switch
        // to stay changed.
        CustomSwitch(isSwitch) { onSwitchChange(it) }
    }
}

@Preview
@Composable
private fun C2CFriendDetailSwitchItemPreview() {
    C2CFriendDetailSwitchItem(
        title = "置顶消息",
        isSwitch = true,
        onSwitchChange = {}
    )
}

/**
 * 好友详情第二块
 */
@Composable
fun C2CFriendDetailContent2(
    onReport: () -> Unit,
    isBlack: Boolean,
    onBlack: (Boolean) -> Unit,
    onDeleteFriends: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        SpacerWidth(12.dp)
        // The 20 dp vertical padding sits in the card's own modifier, so it leaves space above and
        // below the card surface rather than inside it.
        Card(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 20.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 24.dp)
            ) {
                // The blacklist switch follows the same caller-held pattern: isBlack drives the
                // display and onBlack receives each change.
                C2CFriendDetailSwitchItem(
                    "添加到黑名单",
                    isSwitch = isBlack,
                    onSwitchChange = onBlack
                )
                HorizontalDivider(
                    color = Color(0xFFF1F1F1)
                )
                // The report row keeps the default grey arrow icon and dark text colour.
                C2CFriendDetailClickItem(
                    "投诉", onClick = onReport
                )
            }
        }
        SpacerWidth(12.dp)
    }
}

/**
 * 好友详情第三块
 */
@Composable
fun C2CFriendDetailContent3(toChat: () -> Unit, onDeleteFriends: () -> Unit) {
    // The column's 24 dp padding plus the 12 dp spacers on each side inset both buttons 36 dp from
    // the column's outer edges.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        // The click handler is on the whole row, so taps on the 12 dp spacer margins beside the
        // blue button also call toChat.
        Row(
            modifier = Modifier.fillMaxWidth().clickableNoRipper { toChat() }
        ) {
            SpacerWidth(12.dp)
            // The shadow is tinted with the same blue as the container and raised 4 dp, which is
            // stronger than the 1 dp shadow on the delete button below.
            Card(
                modifier = Modifier.weight(1f).shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(20.dp),
                    ambientColor = Color(0xFF476DF3),
                    spotColor = Color(0xFF476DF3)
                ),
                shape = RoundedCornerShape(50.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF476DF3)),
            ) {
                val text = "发消息"
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .fillMaxWidth(),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center
                    )
                )
            }
            SpacerWidth(12.dp)
        }

        // A fixed 20 dp gap separates the send-message button from the delete button.
        SpacerHeight(20.dp)

        // Built like the send-message row but red, with the whole row, spacers included, calling
        // onDeleteFriends.
        Row(
            modifier = Modifier.fillMaxWidth().clickableNoRipper { onDeleteFriends() }
        ) {
            SpacerWidth(12.dp)
            Card(
                modifier = Modifier.weight(1f).shadow(
                    elevation = 1.dp,
                    shape = RoundedCornerShape(20.dp),
                    ambientColor = Color(0xFFEB2D2D),
                    spotColor = Color(0xFFEB2D2D)
                ),
                shape = RoundedCornerShape(50.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFEB2D2D)),
            ) {
                val text = "删除好友"
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .fillMaxWidth(),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center
                    )
                )
            }
            SpacerWidth(12.dp)
        }
    }
}

/**
 * The preview stacks the second section, with the blacklist switch on, above the two buttons, to
 * show how the sections sit together.
 */
@Preview
@Composable
private fun C2CFriendDetailContent2Preview() {
    Column {
        C2CFriendDetailContent2({}, true, {}, {})
        C2CFriendDetailContent3({}, {})
    }
}
