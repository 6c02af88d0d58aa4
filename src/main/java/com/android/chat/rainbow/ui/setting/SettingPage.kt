/*
 * Builds the settings screen in Compose. SettingContent wraps each plain value in a State with
 * rememberUpdatedState, hands them to OnCreateContent and calls the result right away.
 * SettingListItem arranges white groups of rows, reading each State's value as it draws.
 * SettingPageItem draws a tappable row with a right-side value and an arrow, and SettingSwitchItem
 * draws a row with a CustomSwitch. Every tap or switch change goes to an action object built from
 * the activity or the config State.
 */
package com.android.chat.rainbow.ui.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.text.style.TextOverflow
import com.android.chat.rainbow.ui.complaint.Config
import com.android.chat.rainbow.ui.newfriends.CustomSwitch
import com.android.chat.rainbow.view.SpacerHeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerWidth

/**
 * @Description 设置页
 */

/**
 * The settings screen over the values SettingActivity observes. They are handed on as States, so
 * the list rows read them when they draw.
 */
@Composable
fun SettingContent(
    activity: SettingActivity,
    friendVerify: Boolean,
    allowNoAdd: Boolean,
    allowQrAdd: Boolean,
    allowCardAdd: Boolean,
    allowGroupJoin: Boolean,
    config: Config?,
    cacheSize: String
) {
    // rememberUpdatedState keeps one State object per argument across recompositions and only
    // replaces its value. The rows therefore see the newest value without these State objects
    // being created again. The trailing () invokes whatever OnCreateContent returns.
    OnCreateContent(
        activity,
        rememberUpdatedState(friendVerify),
        rememberUpdatedState(allowNoAdd),
        rememberUpdatedState(allowQrAdd),
        rememberUpdatedState(allowCardAdd),
        rememberUpdatedState(allowGroupJoin),
        rememberUpdatedState(config),
        rememberUpdatedState(cacheSize)
    )()
}

/**
 * The settings rows in white groups: account, privacy switches, cache/website/about, log out.
 */
@Composable
internal fun SettingListItem(
    activity: SettingActivity,
    friendVerify: State<Boolean>,
    allowNoAdd: State<Boolean>,
    allowQrAdd: State<Boolean>,
    allowCardAdd: State<Boolean>,
    allowGroupJoin: State<Boolean>,
    config: State<Config?>,
    cacheSize: State<String>
) {
    // One modifier, full width with a white 8dp rounded background, is shared by all four groups.
    // In each group the last row passes showLine = false, so no divider sits at the bottom edge of
    // a card.
    val group = Modifier
        .fillMaxWidth()
        .background(Color.White, RoundedCornerShape(8.dp))
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp)) {
        SpacerHeight(height = 12.dp)
        Column(modifier = group) {
            SettingPageItem(title = "账号管理", onClickItem = OpenAccountManagerAction(activity))
            SettingPageItem(title = "切换账号", onClickItem = OpenSwitchUserAction(activity))
            // Here this is the ColumnScope of the enclosing group Column, which is passed to the
            // action along with the activity.
            SettingPageItem(title = "支付密码", showLine = false, onClickItem = PayPasswordAction(this, activity))
        }
        SpacerHeight(height = 12.dp)
        Column(modifier = group) {
            // Reading .value here ties this composable to the State, so a new friendVerify
            // recomposes the list. The switch shows the current value and gives the toggled value
            // to the action.
            SettingSwitchItem("加我为好友时需要验证", friendVerify.value, UpdateFriendVerifyAction(activity))
            SettingSwitchItem("允许通过账号添加我", allowNoAdd.value, UpdateAllowNoAddAction(activity))
            SettingSwitchItem("允许通过二维码添加我", allowQrAdd.value, UpdateAllowQrAddAction(activity))
            SettingSwitchItem("允许通过名片添加我", allowCardAdd.value, UpdateAllowCardAddAction(activity))
            SettingSwitchItem("允许被拉入群聊", allowGroupJoin.value, UpdateAllowGroupJoinAction(activity), showLine = false)
        }
        SpacerHeight(height = 12.dp)
        Column(modifier = group) {
            // The cache size string shows to the right of the title. An empty string leaves only
            // the arrow.
            SettingPageItem(title = "清除缓存", value = cacheSize.value, onClickItem = CleanCacheAction(activity))
            // A tap on the row or on the button copies the website.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .clickableNoRipper(onClick = CopyWebsiteAction(config))
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "官方网址",
                    style = TextStyle(color = Color(0xFF0F1828), fontSize = 15.sp, fontWeight = FontWeight.W500)
                )
                SpacerWidth(width = 16.dp)
                // When config is null or has no website, this is an empty string. weight(1f) gives
                // the text the space left between title and button, and one-line ellipsis keeps a
                // long address from pushing the copy button off the row.
                Text(
                    text = config.value?.website.orEmpty(),
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(color = Color(0xFF888888), fontSize = 14.sp)
                )
                SpacerWidth(width = 10.dp)
                // This button carries its own click handler, built from the same config State as
                // the row's handler.
                Text(
                    text = "复制",
                    modifier = Modifier
                        .background(Color(0xFF476DF3), RoundedCornerShape(4.dp))
                        .clickableNoRipper(onClick = CopyWebsiteButtonAction(config))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    style = TextStyle(color = Color.White, fontSize = 13.sp)
                )
            }
            // This row is built by hand rather than through SettingPageItem, so its divider has to
            // be added here. It uses the same inset and colour.
            HorizontalDivider(modifier = Modifier.padding(start = 14.dp), color = Color(0xFFF6F6F6))
            SettingPageItem(title = "关于我们", showLine = false, onClickItem = OpenAboutUsAction(activity))
        }
        SpacerHeight(height = 12.dp)
        Column(modifier = group) {
            SettingPageItem(
                title = "退出登录",
                titleColor = Color(0xFFFE3E3D),
                showLine = false,
                onClickItem = ShowLogOffDialogAction(activity)
            )
        }
        // Leaves 30dp of empty space below the log-out group at the end of the list.
        SpacerHeight(height = 30.dp)
    }
}

/**
 * A settings row with a switch; the switch shows checked and reports the new state.
 */
@Composable
private fun SettingSwitchItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    showLine: Boolean = true
) {
    // The row is 54dp high with 16dp side padding, the same as SettingPageItem rows, so both kinds
    // line up inside one group.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = TextStyle(color = Color(0xFF0F1828), fontSize = 15.sp, fontWeight = FontWeight.W500)
        )
        // The weighted spacer takes the free width and pushes the switch to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        CustomSwitch(checked, onCheckedChange)
    }
    // The divider sits outside the Row, below it, and is inset 14dp from the start.
    if (showLine) {
        HorizontalDivider(modifier = Modifier.padding(start = 14.dp), color = Color(0xFFF6F6F6))
    }
}

/**
 * A 54dp settings row whose whole area, divider included, calls onClickItem when tapped. The title
 * sits on the left; the value text and a grey arrow sit on the right, separated by SpaceBetween.
 * With the default empty value only the 10dp gap and the arrow show, and titleColor lets the
 * log-out row turn red.
 */
@Composable
fun SettingPageItem(
    title: String,
    titleColor: Color = Color(0xFF0F1828),
    value: String = "",
    showLine: Boolean = true,
    onClickItem: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipper {
                onClickItem()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 16.dp),
                style = TextStyle(
                    color = titleColor, fontSize = 15.sp,
                    fontWeight = FontWeight.W500
                )
            )
            // This inner Row pads all four sides by 16dp inside the fixed 54dp height, which also
            // sets the gap between the arrow and the right edge.
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = value,
                    style = TextStyle(
                        color = Color(0xFF888888), fontSize = 14.sp
                    )
                )
                SpacerWidth(width = 10.dp)
                Image(
                    painter = painterResource(id = R.mipmap.icon_next_grey),
                    contentDescription = ""
                )
            }
        }
        if (showLine) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 14.dp),
                color = Color(0xFFF6F6F6)
            )
        }
    }
}

/**
 * Preview of a single row with a sample value and an empty click handler.
 */
@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun SettingPageItemPreview() {
    SettingPageItem(title = "账号管理", value = "xxx") {

    }
}
