// Stand-in for the Tencent IM SDK: conversation events for the logged-in user. Called on the main
// looper. New conversations are reported through onConversationChanged as well.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {}

    /** Conversations removed by deleteConversation (used by the TUIKit stand-in's conversation list). */
    public void onConversationDeleted(List<String> conversationIDList) {}

    /** The sum of unread counts over conversations that receive messages normally. */
    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {}
}
