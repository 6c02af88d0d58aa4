/*
 * Builds the success callback for the card's user-info request. Depending on the friend status, it
 * opens the add-friend screen with the card's userId or starts a one-to-one chat with the fetched
 * id.
 */
package com.android.chat.rainbow.ui.chat.custommsg.businesscard

import android.content.Context
import android.text.TextUtils
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.main.addfriend.AddFriendActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendViewModel

@JvmSynthetic
internal fun onUserInfoResult(context: Context, data: CustomBusinessCardResult?) =
    { userInfo: UserInfoResultBean ->
        // 2 marks an existing friend: open the chat, otherwise offer to add them
        if (userInfo.isFriend != 2) {
            AddFriendActivity.launch(
                context,
                data?.userId.toString(),
                AddFriendViewModel.SOUCREW_CARD
            )
        } else {
            TuiManagerUtil.startC2C(
                context,
                userInfo.id.toString(),
                if (TextUtils.isEmpty(userInfo.remark)) userInfo.username!! else userInfo.remark!!
            )
        }
    }
