/*
 * A Compose page for one friend request. Every action is a callback from the caller, the only
 * value read off the activity is its remark, and the only state held here is the scroll position.
 * The sender's avatar, name and ID come from userInfo, which may be null. With a null userInfo the
 * header is blank and the agree button is not shown.
 */
package com.android.chat.rainbow.ui.newfriends

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * A friend request's detail: who sent it, their greeting, report and block, and the button that
 * agrees (not shown once they are a friend).
 */
@Composable
fun NewFriendsMsgAgreedContent(
    activity: NewFriendsMsgAgreedActivity,
    userInfo: UserInfoResultBean?,
    isBlack: Boolean,
    onBack: () -> Unit,
    onComplaint: () -> Unit,
    onToggleBlack: () -> Unit,
    onAgree: () -> Unit
) {
    // The whole page scrolls, so a long greeting cannot push the agree button out of reach.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF7F7F7))
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
    ) {
        TitleBar(title = "好友申请", leftClick = onBack)
        Column(
            modifier = Modifier.padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(10.dp))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 50dp corner radius on a 54dp box is clamped to half its size, which gives a
                // circle. A null head gives no image.
                AsyncImage(
                    model = userInfo?.head,
                    contentDescription = "",
                    modifier = Modifier
                        .size(54.dp)
                        .clip(RoundedCornerShape(50.dp)),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier.padding(start = 15.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = userInfo?.username ?: "",
                        style = TextStyle(
                            color = Color(0xFF0F1828),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500
                        )
                    )
                    // With no user info this line reads "ID:" alone.
                    Text(
                        text = "ID:${userInfo?.no ?: ""}",
                        style = TextStyle(color = Color(0xFF7C7C7C), fontSize = 12.sp)
                    )
                }
            }
            // The greeting sent with the request.
            InteractionMsgAgreedVerification(activity.remark)
            // isBlack and onToggleBlack are passed straight through; the caller holds the block
            // state.
            InteractionMsgAgreedReportAndBlack(isBlack, onComplaint, onToggleBlack)
            SpacerHeight(8.dp)
            // 2 marks an existing friend.
            if (userInfo != null && userInfo.isFriend != 2) {
                // Hidden while userInfo is null, and when isFriend is 2; any other value shows the
                // button.
                InteractionMsgAgreedFriend(onAgree)
            }
        }
    }
}
