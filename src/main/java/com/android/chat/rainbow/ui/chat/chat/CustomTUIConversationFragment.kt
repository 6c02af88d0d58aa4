/*
 * Overrides the conversation list's click handler to route each conversation by its type, and
 * one-to-one chats also by their user id.
 */
package com.android.chat.rainbow.ui.chat.chat

import android.os.Bundle
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.chat.grouphelper.GroupHelperActivity
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment

/**
 * 消息页的会话列表：点群会话进群聊，点单聊进与好友的聊天；群助手（"8"）打开群助手页，
 * 系统通知（"6"）与钱包助手（"7"）直接打开（聊天页对这两个隐藏输入框）
 */
class CustomTUIConversationFragment : TUIConversationFragment() {

    /**
     * Groups are handled first and return early, so the user-id routing below only sees one-to-one
     * conversations.
     */
    override fun onConversationClick(conversation: V2TIMConversation) {
        val context = requireContext()
        // A null display name is passed on as an empty string.
        val name = conversation.showName ?: ""
        if (conversation.type == V2TIMConversation.V2TIM_GROUP) {
            TuiManagerUtil.startGroup(context, conversation.groupID, name, "")
            return
        }
        when (conversation.userID) {
            "8" -> GroupHelperActivity.launch(context)
            "6", "7" -> {
                // These ids open CustomTUIC2CChatActivity directly, with a bundle holding chat
                // type 1, the id and the name, instead of going through TuiManagerUtil.startC2C.
                val bundle = Bundle()
                bundle.putInt("chatType", 1)
                bundle.putString("chatId", conversation.userID)
                bundle.putString("chatName", name)
                CustomTUIC2CChatActivity.launch(context, bundle)
            }
            else -> TuiManagerUtil.startC2C(context, conversation.userID, name)
        }
    }
}
