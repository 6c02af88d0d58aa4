// Stand-in for the Tencent IM SDK: which conversations to list or count. conversationType 0 means
// any type (1 one-to-one, V2TIMConversation.V2TIM_GROUP groups); an empty conversationGroup means any
// group (V2TIMServer.addConversationToGroup puts a conversation into a named group).
package com.tencent.imsdk.v2;

public class V2TIMConversationListFilter {
    private int conversationType;
    private String conversationGroup;

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationGroup() {
        return conversationGroup;
    }

    public void setConversationGroup(String conversationGroup) {
        this.conversationGroup = conversationGroup;
    }
}
