/*
 * Renders a member's action rows as a Compose column on a pale background: a top spacer, an
 * optional chat row, a thin gap, an optional removal row and a bottom filler. Nothing is
 * remembered here, so which rows appear depends only on the booleans the caller passes on each
 * recomposition. Taps leave through two routes: the chat row calls the caller's onClickChat
 * lambda, and the removal row calls groupUserKill on the given view model.
 */
package com.android.chat.rainbow.ui.chat.groupuserdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.ext.clickableNoRipper

/**
 * Builds the action rows under a member's details. The chat row shows only when isFriend is true.
 * The removal row shows only when selfRoleIsManager is true and otherRoleIsManager is false.
 */
@Composable
fun GroupUserDetailButtomButton(
    selfRoleIsManager: Boolean, otherRoleIsManager: Boolean, isFriend: Boolean, viewModel: GroupUserDetailViewModel, onClickChat: () -> Unit = {}
) {
    // The column fills all the space its parent allows, and its background matches the spacers so
    // the gaps between rows blend into one surface.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFFF7F9FD)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This 10dp strip sets the first row apart from whatever sits above this column.
        Box(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .background(color = Color(0xFFF7F9FD))
        )
        // When isFriend is false, nothing is emitted for this row, so the 1dp gap comes straight
        // after the top spacer.
        if (isFriend) {
            Box(
                modifier = Modifier
                    .height(54.dp)
                    .fillMaxWidth()
                    .background(color = Color.White)
                    .wrapContentSize(Alignment.Center)
                    .clickable {
                        // onClickChat defaults to an empty lambda, so a tap here does nothing
                        // unless the caller supplies a handler.
                        onClickChat()
                    }) {
                // The label repeats its row's 54dp height, full width and white background, so it
                // covers the whole row and centres its text there.
                Text(
                    text = "发送消息",
                    style = TextStyle(
                        color = Color(0xFF56A0F3),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier
                        .height(54.dp)
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .wrapContentSize(Alignment.Center)
                )
            }
        }
        // This box has no width modifier and no content, so it only adds 1dp of vertical space
        // between the rows.
        Box(
            modifier = Modifier
                .height(1.dp)
                .background(color = Color(0xFFF7F9FD))
        )
        // Only a member with rank may remove a member without rank
        if (selfRoleIsManager && !otherRoleIsManager) {
            // groupUserKill takes no argument, so which member is removed depends on state held by
            // the view model.
            Box(
                modifier = Modifier
                    .height(54.dp)
                    .fillMaxWidth()
                    .background(color = Color.White)
                    .wrapContentSize(Alignment.Center)
                    .clickable {
                        viewModel.groupUserKill()
                    }) {
                // The label's own clickableNoRipper is the innermost handler; row and label both
                // remove the member.
                Text(
                    text = "移出群聊",
                    style = TextStyle(
                        color = Color(0xFFE55A60),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier
                        .heightIn(54.dp)
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .wrapContentSize(Alignment.Center)
                        .clickableNoRipper {
                            viewModel.groupUserKill()
                        })
            }
        }
        // The fixed 40dp height comes first, so fillMaxHeight cannot stretch this box beyond 40dp.
        Box(
            modifier = Modifier
                .height(40.dp)
                .fillMaxHeight()
                .fillMaxWidth()
                .background(color = Color(0xFFF7F9FD))
        )
    }
}
