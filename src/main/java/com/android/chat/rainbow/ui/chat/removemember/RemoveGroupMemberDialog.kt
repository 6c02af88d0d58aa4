/*
 * Shows a bottom-anchored confirmation sheet with a bold title, body text and one full-width
 * confirm button, all texts supplied by the caller. Dismiss requests go straight to onDismiss, and
 * the button reports only to onConfirm.
 */
package com.android.chat.rainbow.ui.chat.removemember

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.view.AnyPopDialog
import com.android.chat.rainbow.view.AnyPopDialogProperties
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.DirectionState
import com.android.chat.rainbow.view.SpacerHeight

@Composable
fun RemoveGroupMemberDialog(
    title: String,
    content: String,
    confirmText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // onDismiss is forwarded unchanged, and this composable keeps no state of its own, so the
    // caller decides whether the dialog stays shown.
    AnyPopDialog(properties = AnyPopDialogProperties(direction = DirectionState.BOTTOM),
        onDismiss = onDismiss) {
        // The two-argument RoundedCornerShape sets topStart and topEnd, so only the top corners
        // are rounded while the bottom edge stays square.
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(16.dp, 16.dp))
            .padding(20.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            Text(
                text = title, style = TextStyle(
                    color = Color(0xFF17161E), fontSize = 16.sp, fontWeight = FontWeight(700)
                )
            )
            SpacerHeight(height = 30.dp)
            Text(
                text = content, style = TextStyle(
                    color = Color(0xFF17161E), fontSize = 15.sp
                )
            )
            SpacerHeight(height = 60.dp)
            // The click calls only onConfirm and never onDismiss, so closing the dialog after a
            // confirm is up to the caller.
            CommonButton(modifier = Modifier.fillMaxWidth(), text = confirmText, color = Color(0xFF476DF3), onClick = { onConfirm() })
            SpacerHeight(height = 20.dp)
        }
    }
}
