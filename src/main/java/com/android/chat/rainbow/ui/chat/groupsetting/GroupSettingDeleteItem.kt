/*
 * Draws the group-settings grid cell for deleting members: a 56 dp clickable icon above a centred
 * one-line label. The top-level deleteItem extension wraps the caller's lambda in
 * GroupSettingDeleteClick, builds this class with it and invokes it with its LazyGridItemScope
 * receiver, so a tap on the icon reaches deleteMembers.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight

/**
 * Holds only the callback, and its layout is emitted each time invoke runs in composition.
 */
class GroupSettingDeleteItem(
    private val deleteMembers: () -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope) {
        with(itemScope) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // GroupSettingInviteItem uses the same 6 dp and 8 dp gaps, so the two cells line
                // up side by side.
                SpacerHeight(6.dp)
                // Only the icon takes taps, so touches on the label or the gaps do nothing.
                Image(
                    painter = painterResource(id = R.mipmap.ic_group_setting_delete_members),
                    contentDescription = "",
                    modifier = Modifier
                        .size(56.dp)
                        .clickableNoRipper {
                            deleteMembers.invoke()
                        }
                )
                SpacerHeight(8.dp)
                // Filling the width lets TextAlign.Center centre the label, and one line with
                // ellipsis trims text too wide for the column.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "删除",
                    color = Color(0xFF737373),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Meant to be called inside a lazy grid item block, and it passes its receiver straight to invoke.
 */
@Composable
fun LazyGridItemScope.deleteItem(deleteMembers: () -> Unit) {
    GroupSettingDeleteItem(GroupSettingDeleteClick(deleteMembers))(this)
}
