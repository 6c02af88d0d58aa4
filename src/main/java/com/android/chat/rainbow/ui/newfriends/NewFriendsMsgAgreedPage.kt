/*
 * Stateless Compose pieces for a screen about an accepted friend interaction: a white rounded card
 * showing text, a card with a report row and a block row holding a toggle, a pill-shaped animated
 * switch, and a full-width button for passing a friend request. None of them keep state of their
 * own. Each one takes its values and callbacks from the caller, so the block switch moves only
 * after the caller passes a new isBlack back in. Taps are wired with clickableNoRipper.
 */
package com.android.chat.rainbow.ui.newfriends

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper

@Composable
fun InteractionMsgAgreedVerification(content: String) {
    // The background is applied before the padding, so the 12dp inset falls inside the white
    // rounded card rather than around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(10.dp))
            .padding(12.dp)
        , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(content,
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            ))
    }
}

@Preview(showBackground = true)
@Composable
private fun InteractionMsgAgreedVerificationPreview() {
    // A long sample string shows how the card wraps multi-line bold text.
    InteractionMsgAgreedVerification("我们好像在哪见过你记得吗，好像那是一个秋天夕阳西下；你美得让我不敢和你说话，你经过我时风起浮动我的发；我们好像在哪见过你记得吗")
}


@Composable
fun InteractionMsgAgreedReportAndBlack(isBlack: Boolean, onReport: () -> Unit, onBlack: () -> Unit) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White, RoundedCornerShape(8.dp))
    , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The click modifier comes before the padding, so the whole 64dp row, including the 12dp
        // edges and the arrow, calls onReport.
        Row(
            modifier = Modifier.fillMaxWidth().height(64.dp).clickableNoRipper { onReport() }.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Text("投诉",
                style = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                ))
            // The arrow image has an empty content description.
            Image(painter = painterResource(id = R.mipmap.icon_next_grey), "")
        }
        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = Color(0xFFEEEEEE))
        // This row has no click handler of its own; only the switch inside it reacts to taps.
        Row(
            modifier = Modifier.fillMaxWidth().height(64.dp).padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Text("拉黑",
                style = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                ))
            // The Boolean the switch reports is dropped and onBlack gets no argument, so the
            // caller must flip its own blocked state.
            CustomSwitch(isBlack) { onBlack() }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun InteractionMsgAgreedReportAndBlackPreview() {
    InteractionMsgAgreedReportAndBlack(false, {}) { }
}

/**
 * Taps report !isChecked instead of changing anything locally. The thumb slides between 0dp and
 * 20dp through animateDpAsState only when the caller recomposes with the new value.
 */
@Composable
fun CustomSwitch(
    isChecked: Boolean,
    onCheckClick: (Boolean) -> Unit
) {
    // 动画偏移量（使用 Dp）
    val offsetX by animateDpAsState(
        targetValue = if (isChecked) 20.dp else 0.dp,
        label = ""
    )

    Box(
        modifier = Modifier
            .width(42.dp)
            .height(22.dp)
            .clip(CircleShape)
            .background(if (isChecked) Color(0xFF476DF3) else Color(0xFFE4EAF1))
            .clickableNoRipper { onCheckClick(!isChecked) },
        contentAlignment = Alignment.CenterStart
    ) {

        // Padding comes before size, so the thumb is drawn at x 3 to 17dp inside the 42dp track.
        // Offset comes after size, so at 20dp it moves to 23 to 37dp. Vertically, 2dp padding plus
        // 14dp gives 18dp, centred in the 22dp track.
        Box(
            modifier = Modifier
                .padding(horizontal = 3.dp, vertical = 2.dp)
                .size(14.dp) // 明确大小
                .offset(x = offsetX)
                .background(Color.White, CircleShape)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun CustomSwitchPreview() {
    CustomSwitch(false) { }
}

@Composable
fun InteractionMsgAgreedFriend(onClick: () -> Unit) {
    // Clickable is applied before the background, so the touch area is the full 60dp box, square
    // corners included.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(60.dp)
        .clickableNoRipper { onClick() }
        .background(Color.White, RoundedCornerShape(8.dp))
        ,contentAlignment = Alignment.Center) {
        Text("通过好友请求",
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            ))
    }
}
