/*
 * Click callback bound to one friend: it passes the friend's userId as text to
 * TuiManagerUtil.startC2C, with a session name that is the remark when non-empty, otherwise the
 * username, or an empty string when both are missing.
 */
package com.android.chat.rainbow.ui.main.contact

import android.content.Context

import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.ui.chat.TuiManagerUtil

internal class WeChatContactListContactClick(
    private val item: MyFriendResultBean,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val sessionName = item.remark?.takeIf { it.isNotEmpty() } ?: item.username.orEmpty()
        TuiManagerUtil.startC2C(context, item.userId.toString(), sessionName)
    }
}
