// Stand-in for TUIKit's ChatInfo: which chat a screen shows (type 1 one-to-one, 2 group; the user or
// group ID; the name shown in the title).
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private int type;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", id=" + id + ", chatName=" + chatName + "}";
    }
}
