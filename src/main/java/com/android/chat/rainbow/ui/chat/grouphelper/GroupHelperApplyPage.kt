/*
 * Builds the parts of the screen where invitations into a group are handled: a header naming who
 * invited people into which group, a selectable row per invited person, and a bottom bar with
 * select-all, ignore and approve. None of these composables keeps state. The caller passes in the
 * selection flags and gets taps back through callbacks, so the caller owns who is selected and
 * what ignore and approve do.
 */
package com.android.chat.rainbow.ui.chat.grouphelper

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

/** Who invited, into which group. */
@Composable
fun GroupHelperApplyPageTitle(inviteHead: String, inviteName: String, groupName: String) {
    // The inviter's avatar is loaded from the given URL by Coil and clipped to a circle, because a
    // 50dp corner radius is more than half of the 48dp size.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            model = inviteHead,
            contentDescription = "",
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(50.dp)),
            contentScale = ContentScale.Crop
        )
        SpacerWidth(12.dp)
        Column {
            Text(inviteName, style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 16.sp, fontWeight = FontWeight.Bold))
            SpacerHeight(4.dp)
            GroupHelperCenter("邀请以下成员加入群聊「$groupName」")
        }
    }
    // These two calls sit outside the Row, so they are laid out by whatever container the caller
    // places this title in, below the inviter line.
    GroupHelperBottom("请选择要处理的成员")
    SpacerHeight(10.dp)
}

/** One invited person with its check mark; a tap toggles it. */
@Composable
fun GroupHelperApplyPageItem(head: String, username: String, isSelect: Boolean, onClick: () -> Unit) {
    // The click modifier comes before the padding, so the padded 10dp above and below also
    // responds to taps.
    Row(
        modifier = Modifier.fillMaxWidth().clickableNoRipper { onClick() }.padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CheckMark(isSelect)
        SpacerWidth(12.dp)
        AsyncImage(
            model = head,
            contentDescription = "",
            modifier = Modifier.size(40.dp).clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop
        )
        SpacerWidth(12.dp)
        Text(username, style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 14.sp))
    }
}

/** Select all, then ignore (reject) or approve the selected people. */
@Composable
fun GroupHelperApplyPageBottom(
    isSelectAll: Boolean,
    onSelectAll: (Boolean) -> Unit,
    onAgree: () -> Unit,
    onIgnore: () -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Passes the opposite of the current flag, so the caller decides the new state; tapping
        // while everything is selected sends false.
        Row(modifier = Modifier.clickableNoRipper { onSelectAll(!isSelectAll) }, verticalAlignment = Alignment.CenterVertically) {
            CheckMark(isSelectAll)
            SpacerWidth(6.dp)
            Text("全选", style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 14.sp))
        }
        // The weighted spacer takes the free width and pushes both buttons to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        CommonButton(
            modifier = Modifier.width(90.dp),
            text = "忽略",
            height = 40.dp,
            color = Color(0xFFEBEBEB),
            textColor = Color(0xFF2F2F2F),
            onClick = onIgnore
        )
        SpacerWidth(10.dp)
        // Approve uses CommonButton's default colours, while ignore above overrides them with a
        // grey fill and dark text.
        CommonButton(modifier = Modifier.width(90.dp), text = "通过", height = 40.dp, onClick = onAgree)
    }
}

@Composable
private fun CheckMark(checked: Boolean) {
    Image(
        painter = painterResource(id = if (checked) R.mipmap.bth_check_selected else R.mipmap.bth_check_normal),
        contentDescription = "",
        modifier = Modifier.size(18.dp)
    )
}
