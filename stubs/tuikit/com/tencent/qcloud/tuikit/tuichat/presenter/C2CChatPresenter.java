// Stand-in for TUIKit's C2CChatPresenter: a one-to-one chat (see ChatPresenter).
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import java.util.List;

public class C2CChatPresenter extends ChatPresenter {
    /** Sets the chat and loads its messages. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        // This stub also loads history here; TUIKit's setChatInfo only stores the chat, and
        // loading starts separately.
        if (chatInfo != null) loadMessages();
    }

    public void removeC2CChatEventListener() {
        detach();
    }

    @Override
    public String getConversationID() {
        return "c2c_" + chatInfo.getId();
    }

    @Override
    protected boolean belongs(V2TIMMessage msg) {
        return msg.getGroupID() == null && chatInfo.getId().equals(msg.getUserID());
    }

    @Override
    protected void requestHistory(int count, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), count, null, callback);
    }
}
