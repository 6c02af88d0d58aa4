/*
 * Fills the add-friends title header from the observed profile: the avatar, then the remark if it
 * is non-empty or else the username, then the number. Any missing value, including a null profile,
 * becomes an empty string.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import android.text.TextUtils
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ui.main.addfriend.AddFriendsTitle

@Composable
fun ColumnScope.FriendTitleColumnContent(userInfo: State<UserInfoResultBean?>) {
    AddFriendsTitle(
        Modifier.padding(vertical = 18.dp),
        userInfo.value?.head ?: "",
        if (TextUtils.isEmpty(userInfo.value?.remark)) userInfo.value?.username
            ?: "" else userInfo.value?.remark!!,
        userInfo.value?.no ?: ""
    )
}
