// Stand-in for the Tencent IM SDK: a page of getConversationListByFilter (pinned first, then newest first).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {
    List<V2TIMConversation> conversationList;

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }
}
