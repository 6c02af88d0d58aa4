// Stand-in for the Tencent IM SDK's conversation manager: the logged-in user's conversations
// ("c2c_<userID>", "group_<groupID>") with unread counts and pins. Callbacks are posted to the main looper.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers every call from the in-memory accounts kept by V2TIMServer, under that object's lock,
 * rather than from Tencent's cloud IM service as the SDK does, so nothing here touches the
 * network.
 */
public class V2TIMConversationManager {
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** The conversation; one with no messages yet comes back empty (not pinned, nothing unread). */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        V2TIMConversation result;
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            V2TIMServer.Conv c = me.convs.get(conversationID);
            result = c != null ? server.snapshot(me, c) : server.emptySnapshot(me, conversationID);
        }
        if (result == null) V2TIMManager.fail(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "invalid conversationID");
        else V2TIMManager.succeed(callback, result);
    }

    /** Up to count matching conversations from position nextSeq on: pinned first, then newest first. */
    public void getConversationListByFilter(V2TIMConversationListFilter filter, long nextSeq, int count,
                                            V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        V2TIMConversationResult result = new V2TIMConversationResult();
        result.conversationList = new ArrayList<>();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            long index = 0;
            for (V2TIMServer.Conv c : server.sortedConvs(me)) {
                if (!matches(filter, c)) continue;
                // In the SDK, nextSeq is the cursor taken from the previous page's result. Here it
                // is a plain count of matching conversations to skip, so nextSeq 20 with count 20
                // returns matches 21 to 40. The returned result carries no next cursor.
                if (index++ < nextSeq) continue;
                if (result.conversationList.size() >= count) break;
                result.conversationList.add(server.snapshot(me, c));
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    /** The unread messages of the matching conversations. */
    public void getUnreadMessageCountByFilter(V2TIMConversationListFilter filter, V2TIMValueCallback<Long> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        long total = 0;
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            for (V2TIMServer.Conv c : me.convs.values()) if (matches(filter, c)) total += c.unread;
        }
        V2TIMManager.succeed(callback, total);
    }

    private static boolean matches(V2TIMConversationListFilter filter, V2TIMServer.Conv c) {
        if (filter == null) return true;
        if (filter.getConversationType() != 0 && filter.getConversationType() != c.type) return false;
        String group = filter.getConversationGroup();
        return group == null || group.isEmpty() || c.groups.contains(group);
    }

    /** Removes the conversation and its messages from the logged-in user's list. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            V2TIMServer.Conv c = me.convs.remove(conversationID);
            if (c != null) {
                List<String> ids = Collections.singletonList(conversationID);
                V2TIMManager.post(() -> {
                    for (V2TIMConversationListener l : listeners) l.onConversationDeleted(ids);
                });
                if (c.unread > 0) server.totalUnreadChanged(me);
            }
        }
        V2TIMManager.succeed(callback);
    }

    /** Pins or unpins the conversation (creating an empty one if there is none yet). */
    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            V2TIMServer.Conv c = server.conv(me, conversationID, true);
            if (c == null) {
                V2TIMManager.fail(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "invalid conversationID");
                return;
            }
            c.pinned = isPinned;
            server.conversationChanged(me, c);
        }
        V2TIMManager.succeed(callback);
    }

    /** Marks everything in the conversation as read (used by the TUIKit stand-in's chat). */
    public void cleanConversationUnreadMessageCount(String conversationID, V2TIMCallback callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            V2TIMServer.Conv c = me.convs.get(conversationID);
            if (c != null && c.unread > 0) {
                c.unread = 0;
                server.conversationChanged(me, c);
                server.totalUnreadChanged(me);
            }
        }
        V2TIMManager.succeed(callback);
    }
}
