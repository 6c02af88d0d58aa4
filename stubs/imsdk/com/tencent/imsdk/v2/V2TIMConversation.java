// Stand-in for the Tencent IM SDK: a snapshot of one of the logged-in user's conversations
// ("c2c_<userID>" or "group_<groupID>").
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID;
    int type;
    String userID;
    String groupID;
    String showName;
    int unreadCount;
    boolean pinned;
    int recvOpt;
    V2TIMMessage lastMessage;

    public String getConversationID() {
        return conversationID;
    }

    /** 1 for a one-to-one conversation, V2TIM_GROUP for a group. */
    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** Friend remark, else nickname, else user ID; for groups the group name, else its ID. */
    public String getShowName() {
        return showName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    /** The newest message, or null. */
    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
