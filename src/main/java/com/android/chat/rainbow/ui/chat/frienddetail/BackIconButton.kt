/*
 * Draws a white back-arrow icon button whose tap calls finish on the friend-detail activity it is
 * given, closing that screen. The content description labels the icon for accessibility services.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun BackIconButton(activity: FriendDetailActivity) {
    IconButton(onClick = { activity.finish() }) {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "返回",
            tint = Color.White,
        )
    }
}
