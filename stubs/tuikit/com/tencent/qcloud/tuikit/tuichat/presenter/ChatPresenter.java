// Stand-in for TUIKit's ChatPresenter: keeps one chat's messages. It loads the conversation's history
// from the IM stand-in, follows new, modified and recalled messages (from initListener until
// detach), sends text, deletes messages and marks the conversation read while the chat is shown.
// Group tips are not drawn. The chat's MessageAdapter and ChatView are attached by ChatView.setPresenter.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class ChatPresenter {
    private static final int HISTORY_COUNT = 200;
    private static final Set<ChatPresenter> live = Collections.newSetFromMap(new WeakHashMap<>());

    public interface OnGroupActionListener {
        /** An owner or admin picked "撤回" on a group message (the app recalls it through its backend). */
        void onAdminRevokeMessage(TUIMessageBean message);
    }

    /** The other side's typing state (the IM stand-in sends none). */
    public interface TypingListener {
        void onTyping(boolean typing);
    }

    protected ChatInfo chatInfo;
    private final List<TUIMessageBean> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ChatView chatView;
    private TypingListener typingListener;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (msg == null || chatInfo == null || !belongs(msg) || msg.getGroupTipsElem() != null) return;
            add(ChatMessageParser.parseMessage(msg));
            if (adapter != null) markRead();
        }

        @Override
        public void onRecvMessageModified(V2TIMMessage msg) {
            if (msg == null || chatInfo == null || !belongs(msg)) return;
            for (int i = 0; i < messages.size(); i++) {
                if (!msg.getMsgID().equals(messages.get(i).getId())) continue;
                TUIMessageBean bean = ChatMessageParser.parseMessage(msg);
                messages.set(i, bean);
                if (adapter != null) adapter.updateItem(bean);
            }
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            remove(msgID);
        }
    };

    /** Starts following the IM stand-in's message events. */
    public void initListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        synchronized (live) {
            live.add(this);
        }
    }

    /** Stops following message events and lets go of the views. */
    public void detach() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        synchronized (live) {
            live.remove(this);
        }
        adapter = null;
        chatView = null;
    }

    /** The presenters between initListener and detach (the chat's event handlers reach them here). */
    public static List<ChatPresenter> getLivePresenters() {
        synchronized (live) {
            return new ArrayList<>(live);
        }
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public void setMessageListAdapter(MessageAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setItems(messages);
            if (chatInfo != null) markRead();
        }
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /** "c2c_<userID>" or "group_<groupID>". */
    public abstract String getConversationID();

    protected abstract boolean belongs(V2TIMMessage msg);

    protected abstract void requestHistory(int count, V2TIMValueCallback<List<V2TIMMessage>> callback);

    /** (Re)loads the newest messages of the conversation. */
    public void loadMessages() {
        requestHistory(HISTORY_COUNT, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                messages.clear();
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getGroupTipsElem() == null) messages.add(ChatMessageParser.parseMessage(list.get(i)));
                }
                if (adapter != null) {
                    adapter.setItems(messages);
                    markRead();
                }
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("加载消息失败：" + desc);
            }
        });
    }

    /** Sends a text message into this chat; it joins the list once the IM stand-in took it. */
    public void sendTextMessage(String text) {
        if (chatInfo == null) return;
        V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(text);
        boolean group = chatInfo.getType() == 2;
        V2TIMManager.getMessageManager().sendMessage(msg, group ? null : chatInfo.getId(), group ? chatInfo.getId() : null,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        add(ChatMessageParser.parseMessage(sent));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage("发送失败：" + desc);
                    }
                });
    }

    /** Deletes the message from the logged-in user's history and from the list. */
    public void deleteMessage(TUIMessageBean bean) {
        if (bean == null || bean.getV2TIMMessage() == null) return;
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(bean.getV2TIMMessage()), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                remove(bean.getId());
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("删除失败：" + desc);
            }
        });
    }

    /** A friend's remark changed: a one-to-one chat with them shows it as its title. */
    public void onFriendRemarkChanged(String friendID, String remark) {
        if (chatInfo == null || chatInfo.getType() != 1 || !chatInfo.getId().equals(friendID) || remark == null || remark.isEmpty()) return;
        chatInfo.setChatName(remark);
        if (chatView != null) chatView.getTitleBar().setTitle(remark, ITitleBarLayout.Position.MIDDLE);
    }

    /** A group's new name: a chat with that group shows it as its title. */
    public void onGroupNameChanged(String groupID, String name) {
        if (chatInfo == null || chatInfo.getType() == 1 || !chatInfo.getId().equals(groupID)) return;
        chatInfo.setChatName(name);
        if (chatView != null) chatView.getTitleBar().setTitle(name, ITitleBarLayout.Position.MIDDLE);
    }

    private void add(TUIMessageBean bean) {
        for (TUIMessageBean b : messages) if (b.getId() != null && b.getId().equals(bean.getId())) return;
        messages.add(bean);
        if (adapter != null) adapter.addItem(bean);
    }

    private void remove(String msgID) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == null || !messages.get(i).getId().equals(msgID)) continue;
            TUIMessageBean bean = messages.remove(i);
            if (adapter != null) adapter.removeItem(bean);
            return;
        }
    }

    private void markRead() {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(getConversationID(), null);
    }
}
