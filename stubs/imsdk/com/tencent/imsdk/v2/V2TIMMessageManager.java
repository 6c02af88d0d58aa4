// Stand-in for the Tencent IM SDK's message manager: the logged-in user's message history, sending
// (text, used by the TUIKit stand-in's chat), deleting, modifying, and receive options. Results are
// the user's stored copies of the messages; callbacks are posted to the main looper.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** A text message to pass to sendMessage. */
    public V2TIMMessage createTextMessage(String text) {
        return V2TIMServer.text(text);
    }

    /**
     * Sends a message from the logged-in user to a user (receiver) or a group (groupID). The result
     * is the sender's stored copy; it is not reported to the sender's own onRecvNewMessage. Fails with
     * 10010/10007/10017 for an unknown group, a non-member or a muted member, 10016 for a plain member's
     * link where links are banned, 20003 for an unknown receiver.
     */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        V2TIMMessage sent;
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            if (groupID != null) {
                V2TIMServer.Group g = server.group(groupID);
                if (g == null) {
                    V2TIMManager.fail(callback, V2TIMServer.ERR_GROUP_NOT_FOUND, "group not found");
                    return;
                }
                if (!g.members.contains(me.id)) {
                    V2TIMManager.fail(callback, V2TIMServer.ERR_NOT_GROUP_MEMBER, "not a group member");
                    return;
                }
                Long until = g.mutedUntil.get(me.id);
                boolean plain = !me.id.equals(g.owner) && !g.admins.contains(me.id);
                if ((until != null && until > System.currentTimeMillis()) || (g.allMuted && plain)) {
                    V2TIMManager.fail(callback, V2TIMServer.ERR_MUTED, "muted in this group");
                    return;
                }
                if (g.linksBanned && plain && message.textElem != null && message.textElem.text.matches("(?is).*(https?://|www\\.).*")) {
                    V2TIMManager.fail(callback, V2TIMServer.ERR_REFUSED, "links are not allowed in this group");
                    return;
                }
            } else if (server.account(receiver) == null) {
                V2TIMManager.fail(callback, V2TIMServer.ERR_USER_NOT_FOUND, "receiver not found");
                return;
            }
            sent = server.deliver(message, me.id, receiver, groupID, true);
        }
        V2TIMManager.succeed(callback, sent);
    }

    /** Up to count one-to-one messages older than lastMsg (null: the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMServer.C2C_PREFIX + userID, count, lastMsg, callback);
    }

    /** Up to count group messages older than lastMsg (null: the newest), newest first. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMServer.GROUP_PREFIX + groupID, count, lastMsg, callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        List<V2TIMMessage> list = new ArrayList<>();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            V2TIMServer.Conv c = me.convs.get(conversationID);
            if (c != null) {
                for (int i = c.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                    V2TIMMessage m = c.messages.get(i);
                    if (lastMsg == null || m.seq < lastMsg.seq) list.add(m);
                }
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    /** Deletes the messages from the logged-in user's history (the other users keep theirs). */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            Set<String> ids = new HashSet<>();
            for (V2TIMMessage m : messages) if (m != null) ids.add(m.msgID);
            for (V2TIMServer.Conv c : me.convs.values()) {
                boolean changed = false;
                for (Iterator<V2TIMMessage> it = c.messages.iterator(); it.hasNext(); ) {
                    if (ids.contains(it.next().msgID)) {
                        it.remove();
                        changed = true;
                    }
                }
                if (changed) server.conversationChanged(me, c);
            }
        }
        V2TIMManager.succeed(callback);
    }

    /**
     * Stores the message's text or custom data into every user's copy of it. The logged-in user's
     * advanced message listeners get onRecvMessageModified (so open chats redraw it, the modifier's
     * included); the callback gets code 0 and the logged-in user's copy, or 6017 for an unknown message.
     */
    public void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        V2TIMMessage mine = null;
        synchronized (server) {
            V2TIMServer.Account me = server.online();
            if (me == null) {
                if (callback != null) V2TIMManager.post(() -> callback.onComplete(V2TIMServer.ERR_NOT_LOGGED_IN, "not logged in", message));
                return;
            }
            String conversationID = message.groupID != null ? V2TIMServer.GROUP_PREFIX + message.groupID : V2TIMServer.C2C_PREFIX + message.userID;
            V2TIMServer.Conv own = me.convs.get(conversationID);
            if (own != null) for (V2TIMMessage m : own.messages) if (m.msgID.equals(message.msgID)) mine = m;
            if (mine == null) {
                if (callback != null) V2TIMManager.post(() -> callback.onComplete(V2TIMServer.ERR_INVALID_PARAMETERS, "message not found", message));
                return;
            }
            for (String userID : message.groupID != null ? server.getGroupMembers(message.groupID) : Arrays.asList(message.sender, message.userID)) {
                V2TIMServer.Account a = server.account(userID);
                if (a == null) continue;
                for (V2TIMServer.Conv c : a.convs.values()) {
                    for (V2TIMMessage m : c.messages) {
                        if (!m.msgID.equals(message.msgID) || m == message) continue;
                        m.textElem = message.textElem == null ? null : new V2TIMTextElem(message.textElem.text);
                        m.customElem = message.customElem == null ? null : new V2TIMCustomElem(message.customElem.data);
                    }
                }
            }
        }
        V2TIMMessage result = mine;
        V2TIMManager.post(() -> {
            for (V2TIMAdvancedMsgListener l : listeners) l.onRecvMessageModified(result);
            if (callback != null) callback.onComplete(0, "", result);
        });
    }

    /** Removes every message of the one-to-one conversation from the logged-in user's history. */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        clear(V2TIMServer.C2C_PREFIX + userID, callback);
    }

    /** Removes every message of the group conversation from the logged-in user's history. */
    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        clear(V2TIMServer.GROUP_PREFIX + groupID, callback);
    }

    private void clear(String conversationID, V2TIMCallback callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            V2TIMServer.Conv c = me.convs.get(conversationID);
            if (c != null) {
                c.messages.clear();
                boolean unread = c.unread > 0;
                c.unread = 0;
                server.conversationChanged(me, c);
                if (unread) server.totalUnreadChanged(me);
            }
        }
        V2TIMManager.succeed(callback);
    }

    /** The logged-in user's receive option for each user, in order. */
    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        List<V2TIMReceiveMessageOptInfo> list = new ArrayList<>();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            for (String id : userIDList) {
                V2TIMReceiveMessageOptInfo info = new V2TIMReceiveMessageOptInfo();
                info.userID = id;
                info.c2CReceiveMessageOpt = server.recvOpt(me, V2TIMConversation.V2TIM_C2C, id);
                list.add(info);
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            for (String id : userIDList) {
                me.c2cOpts.put(id, opt);
                server.conversationChanged(me, me.convs.get(V2TIMServer.C2C_PREFIX + id));
            }
            server.totalUnreadChanged(me);
        }
        V2TIMManager.succeed(callback);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            if (server.group(groupID) == null) {
                V2TIMManager.fail(callback, V2TIMServer.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            me.groupOpts.put(groupID, opt);
            server.conversationChanged(me, me.convs.get(V2TIMServer.GROUP_PREFIX + groupID));
            server.totalUnreadChanged(me);
        }
        V2TIMManager.succeed(callback);
    }
}
