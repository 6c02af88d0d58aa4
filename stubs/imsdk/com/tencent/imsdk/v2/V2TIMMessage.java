// Stand-in for the Tencent IM SDK: a message as one user stores it. Every user in a conversation
// keeps a copy with the same msgID and seq; isSelf and userID are seen from the copy's owner.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    /** Receive options: receive and notify, do not receive at all, receive without notifying. */
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    String msgID;
    long seq;
    long timestamp;
    String sender;
    String nickName;
    String faceUrl;
    String userID;
    String groupID;
    boolean self;
    int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMGroupTipsElem groupTipsElem;

    V2TIMMessage() {
    }

    /** A copy for one user of the conversation. */
    V2TIMMessage copyFor(String owner, String peerUserID) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = msgID;
        m.seq = seq;
        m.timestamp = timestamp;
        m.sender = sender;
        m.nickName = nickName;
        m.faceUrl = faceUrl;
        m.groupID = groupID;
        m.self = owner.equals(sender);
        m.userID = groupID == null ? peerUserID : null;
        m.elemType = elemType;
        m.textElem = textElem == null ? null : new V2TIMTextElem(textElem.text);
        m.customElem = customElem == null ? null : new V2TIMCustomElem(customElem.data);
        m.groupTipsElem = groupTipsElem == null ? null : new V2TIMGroupTipsElem(groupTipsElem.type);
        return m;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Unique across the stand-in's server and growing with time. */
    public long getSeq() {
        return seq;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** For a one-to-one message, the other user; null for a group message. */
    public String getUserID() {
        return userID;
    }

    /** Null for a one-to-one message. */
    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return self;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return groupTipsElem;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + msgID + ", seq=" + seq + ", sender=" + sender + ", userID=" + userID
                + ", groupID=" + groupID + ", elemType=" + elemType + "}";
    }
}
