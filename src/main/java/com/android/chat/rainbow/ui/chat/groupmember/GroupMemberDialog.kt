/*
 * Shows a bottom-anchored pop-up sheet of three equal 55dp rows for group member actions: invite
 * new members, batch-remove members, and cancel. Each row only forwards its tap to the matching
 * callback passed in by the caller, and the composable keeps no state of its own. Showing or
 * hiding the sheet is left to the caller, which must stop composing it when onDismiss fires.
 */
package com.android.chat.rainbow.ui.chat.groupmember

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.AnyPopDialog
import com.android.chat.rainbow.view.AnyPopDialogProperties
import com.android.chat.rainbow.view.DirectionState

/**
 * Tapping the invite or remove row does not call onDismiss, so the sheet stays open unless the
 * caller also hides it in those callbacks.
 */
@Composable
fun GroupMemberDialog(
    inviteFriend: ()->Unit,
    removeMember: () -> Unit,
    onDismiss: () -> Unit
) {
    // The same onDismiss is handed to AnyPopDialog and to the cancel row, so any dismissal
    // AnyPopDialog reports and a tap on cancel reach the caller through one callback.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            direction = DirectionState.BOTTOM,
        ),
        onDismiss = onDismiss
    ) {

        // Horizontal padding only; the vertical spacing comes from the fixed row heights.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    RoundedCornerShape(16.dp)
                )
                .padding(horizontal = 16.dp, vertical = 0.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipper {
                        inviteFriend.invoke()
                    }
                    .height(55.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "邀请新成员",
                    color = Color(0xff17161e),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // Dividers sit only between rows, so there is none below the cancel row.
            HorizontalDivider(color = Color(0xffeeeeee))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipper {
                        removeMember.invoke()
                    }
                    .height(55.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "批量移出成员",
                    color = Color(0xff476df3),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            HorizontalDivider(color = Color(0xffeeeeee))
            // The cancel row has no action of its own and just reports dismissal.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipper { onDismiss.invoke() }
                    .height(55.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "取消",
                    color = Color(0xff777777),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
