/*
 * Shows a group's members as rows in one card and renders nothing when the list is null or empty.
 * Tapping a row opens the member detail screen for this group, unless the tapped member is the
 * logged-in user.
 */
package com.android.chat.rainbow.ui.chat.groupmember

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.groupuserdetail.GroupUserDetailActivity
import com.android.chat.rainbow.view.DefaultCardView
import com.android.chat.rainbow.view.DefaultDivider

@Composable
fun MemberGroupView(data: List<GroupNumberResult>?, selfUserId: String = "", groupId: String = "",context: Context) {
    if (data.isNullOrEmpty()) return
    DefaultCardView() {
        Box(contentAlignment = Alignment.TopStart) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                // Rows are built by index so the divider check can find the last row. A missing
                // rank falls back to 3, and a missing head or name falls back to empty text.
                items(data.size) { index ->
                    val temp = data?.get(index) ?: return@items
                    GroupMemberItem2(
                        userId = temp.userId.toString(),
                        selfUserId = selfUserId,
                        head = temp.head ?: "",
                        username = temp.username ?: "",
                        rank = temp.rank ?: 3,
                        onClick = {
                            val userInfo = getUserInfo()
                            // Tapping yourself does not open the member detail page
                            if (userInfo?.id != temp.userId) {
                                // The current user is read when the row is tapped, not taken from
                                // selfUserId. With no stored user info, the page still opens
                                // unless the member's id is also null.
                                GroupUserDetailActivity.launch(context, groupId, temp.userId.toString())
                            }
                        }
                    )
                    // Dividers go only between rows: with 3 members, index 0 and index 1 get one
                    // and index 2 does not.
                    if (index < data!!.size - 1) {
                        DefaultDivider(1.dp)
                    }
                }
            }
        }
    }
}
