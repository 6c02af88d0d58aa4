// Stand-in for the Tencent IM cloud: the server side of the IM SDK stand-in.
//
// One process-wide object (getInstance()) keeps the whole IM world in memory: accounts with their
// profiles and user signatures, friendships and remarks, groups with members, owner, admins, mutes
// and names, and every user's conversations ("c2c_<userID>", "group_<groupID>") with that user's
// copies of the messages, unread counts, pins, conversation groups and receive options. The backend
// stand-in calls the public methods below the way a real backend drives the IM cloud through its
// REST API; the SDK classes (V2TIMManager and its managers) show the logged-in user's part of it.
//
// Whenever a change concerns the user logged in through V2TIMManager, the app's listeners (SDK,
// advanced message, conversation, group, friendship) are called. Those calls, like every SDK
// callback, are posted to the main looper (new Handler(Looper.getMainLooper())): they never run
// inside the caller's stack, and under Robolectric they run when the main looper is idled.
//
// The methods may be called from any thread (the backend serves HTTP on its own threads); all state
// is guarded by this object's monitor. Unknown accounts or groups passed to the methods below are a
// caller error (IllegalArgumentException).
//
// Error codes the SDK stand-in reports: 6013 SDK not initialised, 6014 not logged in, 6017 invalid
// parameter (conversation ID, message), 70003 wrong or expired user signature, 10007 not a group
// member, 10010 group not found, 10016 refused by the backend (a link where links are banned), 10017 muted
// in the group, 20003 unknown receiver.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class V2TIMServer {
    static final String SYSTEM_SENDER = "@TIM#SYSTEM";
    static final String C2C_PREFIX = "c2c_";
    static final String GROUP_PREFIX = "group_";

    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USER_SIG_INVALID = 70003;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_REFUSED = 10016;
    static final int ERR_MUTED = 10017;
    static final int ERR_USER_NOT_FOUND = 20003;

    private static final V2TIMServer INSTANCE = new V2TIMServer();

    static final class Account {
        final String id;
        String nickName = "";
        String faceUrl = "";
        final Set<String> sigs = new HashSet<>();
        final Set<String> friends = new HashSet<>();
        final Map<String, String> remarks = new HashMap<>();
        final Map<String, Conv> convs = new HashMap<>();
        final Map<String, Integer> c2cOpts = new HashMap<>();
        final Map<String, Integer> groupOpts = new HashMap<>();

        Account(String id) {
            this.id = id;
        }
    }

    static final class Group {
        final String id;
        String name = "";
        String owner;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> admins = new HashSet<>();
        final Map<String, Long> mutedUntil = new HashMap<>();
        boolean allMuted;
        boolean linksBanned;

        Group(String id) {
            this.id = id;
        }
    }

    static final class Conv {
        final String id;
        final int type;
        final String peer;
        final List<V2TIMMessage> messages = new ArrayList<>();
        final Set<String> groups = new HashSet<>();
        int unread;
        boolean pinned;
        long orderKey;

        Conv(int type, String peer) {
            this.type = type;
            this.peer = peer;
            this.id = (type == V2TIMConversation.V2TIM_GROUP ? GROUP_PREFIX : C2C_PREFIX) + peer;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private long lastSeq;

    private V2TIMServer() {
    }

    public static V2TIMServer getInstance() {
        return INSTANCE;
    }

    /** Forgets everything and logs the SDK out (for tests sharing one process). */
    public synchronized void reset() {
        accounts.clear();
        groups.clear();
        V2TIMManager.getInstance().loginUser = null;
    }

    // ---- accounts ------------------------------------------------------------------------------

    /**
     * Creates the account or updates its profile. An update reaches the logged-in user as
     * onSelfInfoUpdated (their own profile), onFriendInfoChanged (a friend's) and
     * onConversationChanged (a one-to-one conversation with the account).
     */
    public synchronized void importAccount(String userID, String nickName, String faceUrl) {
        Account a = accounts.get(userID);
        boolean update = a != null;
        if (a == null) {
            a = new Account(userID);
            accounts.put(userID, a);
        }
        a.nickName = nickName == null ? "" : nickName;
        a.faceUrl = faceUrl == null ? "" : faceUrl;
        Account me = online();
        if (!update || me == null) return;
        if (me == a) {
            V2TIMUserFullInfo info = profile(userID);
            V2TIMManager.post(() -> {
                for (V2TIMSDKListener l : V2TIMManager.getInstance().sdkListeners) l.onSelfInfoUpdated(info);
            });
        } else {
            if (me.friends.contains(userID)) friendInfoChanged(me, userID);
            conversationChanged(me, me.convs.get(C2C_PREFIX + userID));
        }
    }

    /** Issues a new user signature for the account; loginUser accepts it until expireUserSig. */
    public synchronized String issueUserSig(String userID) {
        String sig = UUID.randomUUID().toString();
        require(userID).sigs.add(sig);
        return sig;
    }

    public synchronized boolean checkUserSig(String userID, String userSig) {
        Account a = userID == null ? null : accounts.get(userID);
        return a != null && userSig != null && a.sigs.contains(userSig);
    }

    /** Invalidates every signature of the account; if it is logged in, it is logged out with onUserSigExpired. */
    public synchronized void expireUserSig(String userID) {
        require(userID).sigs.clear();
        if (!isOnline(userID)) return;
        V2TIMManager.getInstance().loginUser = null;
        V2TIMManager.post(() -> {
            for (V2TIMSDKListener l : V2TIMManager.getInstance().sdkListeners) l.onUserSigExpired();
        });
    }

    /** Logs the account out with onKickedOffline if it is logged in (as when it logs in on another device). */
    public synchronized void kickOffline(String userID) {
        if (!isOnline(userID)) return;
        V2TIMManager.getInstance().loginUser = null;
        V2TIMManager.post(() -> {
            for (V2TIMSDKListener l : V2TIMManager.getInstance().sdkListeners) l.onKickedOffline();
        });
    }

    // ---- friends -------------------------------------------------------------------------------

    /** Makes the two accounts friends both ways (checkFriend then reports 3). */
    public synchronized void setFriendship(String userA, String userB) {
        require(userA).friends.add(userB);
        require(userB).friends.add(userA);
    }

    /** Ends the friendship both ways, with the remarks. */
    public synchronized void removeFriendship(String userA, String userB) {
        Account a = require(userA), b = require(userB);
        a.friends.remove(userB);
        a.remarks.remove(userB);
        b.friends.remove(userA);
        b.remarks.remove(userA);
    }

    /** Sets (or, with an empty remark, clears) the remark the owner gives a friend. */
    public synchronized void setFriendRemark(String ownerID, String friendID, String remark) {
        Account o = require(ownerID);
        if (remark == null || remark.isEmpty()) o.remarks.remove(friendID);
        else o.remarks.put(friendID, remark);
        if (!isOnline(ownerID)) return;
        if (o.friends.contains(friendID)) friendInfoChanged(o, friendID);
        conversationChanged(o, o.convs.get(C2C_PREFIX + friendID));
    }

    // ---- groups --------------------------------------------------------------------------------

    /** Creates a group owned by ownerID with the given members (the owner is always one). */
    public synchronized void createGroup(String groupID, String name, String ownerID, Collection<String> memberIDs) {
        if (groups.containsKey(groupID)) throw new IllegalArgumentException("IM group exists: " + groupID);
        require(ownerID);
        Group g = new Group(groupID);
        g.name = name == null ? "" : name;
        g.owner = ownerID;
        g.members.add(ownerID);
        if (memberIDs != null) for (String id : memberIDs) g.members.add(require(id).id);
        groups.put(groupID, g);
    }

    /** Removes the group; its members keep their conversation and history but can no longer send. */
    public synchronized void dismissGroup(String groupID) {
        requireGroup(groupID);
        groups.remove(groupID);
    }

    /** Adds members; a logged-in member (the joiner included) gets onMemberEnter. */
    public synchronized void addGroupMembers(String groupID, Collection<String> userIDs) {
        Group g = requireGroup(groupID);
        List<V2TIMGroupMemberInfo> added = new ArrayList<>();
        for (String id : userIDs) if (g.members.add(require(id).id)) added.add(new V2TIMGroupMemberInfo(id));
        Account me = online();
        if (added.isEmpty() || me == null || !g.members.contains(me.id)) return;
        V2TIMManager.post(() -> {
            for (V2TIMGroupListener l : V2TIMManager.getInstance().groupListeners) l.onMemberEnter(groupID, added);
        });
    }

    /** Removes members (quit or kick); the logged-in user, if a member before, gets onMemberLeave for each. */
    public synchronized void removeGroupMembers(String groupID, Collection<String> userIDs) {
        Group g = requireGroup(groupID);
        Account me = online();
        boolean told = me != null && g.members.contains(me.id);
        List<V2TIMGroupMemberInfo> removed = new ArrayList<>();
        for (String id : userIDs) {
            if (!g.members.remove(id)) continue;
            g.admins.remove(id);
            g.mutedUntil.remove(id);
            removed.add(new V2TIMGroupMemberInfo(id));
        }
        if (!told || removed.isEmpty()) return;
        V2TIMManager.post(() -> {
            for (V2TIMGroupMemberInfo m : removed)
                for (V2TIMGroupListener l : V2TIMManager.getInstance().groupListeners) l.onMemberLeave(groupID, m);
        });
    }

    /** Renames a group; a logged-in member gets onGroupInfoChanged with the new name. */
    public synchronized void setGroupName(String groupID, String name) {
        Group g = requireGroup(groupID);
        g.name = name == null ? "" : name;
        Account me = online();
        if (me != null) conversationChanged(me, me.convs.get(GROUP_PREFIX + groupID));
        if (me == null || !g.members.contains(me.id)) return;
        List<V2TIMGroupChangeInfo> changes = Collections.singletonList(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, g.name));
        V2TIMManager.post(() -> {
            for (V2TIMGroupListener l : V2TIMManager.getInstance().groupListeners) l.onGroupInfoChanged(groupID, changes);
        });
    }

    /** Makes a member the owner (a transfer); the previous owner becomes a plain member. */
    public synchronized void setGroupOwner(String groupID, String userID) {
        Group g = requireMember(groupID, userID);
        g.admins.remove(userID);
        g.owner = userID;
    }

    public synchronized void setGroupAdmin(String groupID, String userID, boolean admin) {
        Group g = requireMember(groupID, userID);
        if (admin) g.admins.add(userID);
        else g.admins.remove(userID);
    }

    /** Mutes a member for the given seconds (0 lifts the mute): their SDK sends fail with 10017. */
    public synchronized void muteGroupMember(String groupID, String userID, long seconds) {
        Group g = requireMember(groupID, userID);
        if (seconds <= 0) g.mutedUntil.remove(userID);
        else g.mutedUntil.put(userID, System.currentTimeMillis() + seconds * 1000);
    }

    /** Mutes every plain member (owner and admins may still send). */
    public synchronized void setGroupAllMuted(String groupID, boolean muted) {
        requireGroup(groupID).allMuted = muted;
    }

    /** Bans links (http://, https://, www.) from plain members: their SDK sends of such text fail with 10016. */
    public synchronized void setGroupLinksBanned(String groupID, boolean banned) {
        requireGroup(groupID).linksBanned = banned;
    }

    /** The group's member IDs in joining order, or an empty list for an unknown group. */
    public synchronized List<String> getGroupMembers(String groupID) {
        Group g = groups.get(groupID);
        return g == null ? new ArrayList<>() : new ArrayList<>(g.members);
    }

    // ---- messages ------------------------------------------------------------------------------

    /**
     * Delivers a custom message (data: JSON text, e.g. {"businessID": ..., "data": ...}) from a user
     * into the one-to-one conversation of the two users. Both get a copy; the receiver's unread count
     * rises; a logged-in receiver (or sender) gets onRecvNewMessage and onConversationChanged.
     */
    public synchronized V2TIMMessage sendC2CCustomMessage(String fromUserID, String toUserID, String data) {
        return deliver(custom(data), fromUserID, toUserID, null, false);
    }

    /** Delivers a custom message from a user into a group conversation: every member gets a copy. */
    public synchronized V2TIMMessage sendGroupCustomMessage(String fromUserID, String groupID, String data) {
        return deliver(custom(data), fromUserID, null, groupID, false);
    }

    public synchronized V2TIMMessage sendC2CTextMessage(String fromUserID, String toUserID, String text) {
        return deliver(text(text), fromUserID, toUserID, null, false);
    }

    public synchronized V2TIMMessage sendGroupTextMessage(String fromUserID, String groupID, String text) {
        return deliver(text(text), fromUserID, null, groupID, false);
    }

    /** Delivers a group tips message of the given type from the system (it raises no unread count). */
    public synchronized V2TIMMessage sendGroupTipsMessage(String groupID, int type) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS;
        m.groupTipsElem = new V2TIMGroupTipsElem(type);
        return deliver(m, SYSTEM_SENDER, null, groupID, false);
    }

    /** Removes the group message with this seq from every member's history (onRecvMessageRevoked). */
    public synchronized boolean recallGroupMessage(String groupID, long seq) {
        boolean found = false;
        for (Account a : accounts.values()) {
            Conv c = a.convs.get(GROUP_PREFIX + groupID);
            if (c == null) continue;
            for (Iterator<V2TIMMessage> it = c.messages.iterator(); it.hasNext(); ) {
                V2TIMMessage m = it.next();
                if (m.seq != seq) continue;
                it.remove();
                found = true;
                if (isOnline(a.id)) {
                    String msgID = m.msgID;
                    V2TIMManager.post(() -> {
                        for (V2TIMAdvancedMsgListener l : V2TIMManager.getMessageManager().listeners) l.onRecvMessageRevoked(msgID);
                    });
                    conversationChanged(a, c);
                }
            }
        }
        return found;
    }

    /** Puts one of a user's conversations into a named conversation group (see V2TIMConversationListFilter). */
    public synchronized void addConversationToGroup(String userID, String conversationID, String groupName) {
        Account a = require(userID);
        Conv c = conv(a, conversationID, true);
        if (c == null) throw new IllegalArgumentException("bad conversation ID: " + conversationID);
        c.groups.add(groupName);
        conversationChanged(a, c);
    }

    /** A user's copies of a conversation's messages, oldest first (empty if there are none). */
    public synchronized List<V2TIMMessage> getMessages(String userID, String conversationID) {
        Account a = accounts.get(userID);
        Conv c = a == null ? null : a.convs.get(conversationID);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.messages);
    }

    // ---- shared with the SDK classes (callers hold this object's monitor) ------------------------

    private static V2TIMMessage custom(String data) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        m.customElem = new V2TIMCustomElem(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        return m;
    }

    static V2TIMMessage text(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        m.textElem = new V2TIMTextElem(text == null ? "" : text);
        return m;
    }

    /**
     * Stores a copy of m in the conversation of the sender and each receiver. bySdk: sent by the
     * logged-in user through the SDK, whose own copy is then not reported as a new message.
     */
    V2TIMMessage deliver(V2TIMMessage m, String senderID, String toUserID, String groupID, boolean bySdk) {
        Account sender = SYSTEM_SENDER.equals(senderID) ? null : require(senderID);
        Set<String> recipients = new LinkedHashSet<>();
        if (groupID != null) {
            recipients.addAll(requireGroup(groupID).members);
        } else {
            recipients.add(senderID);
            recipients.add(require(toUserID).id);
        }
        m.seq = ++lastSeq;
        m.msgID = "msg-" + m.seq;
        m.timestamp = System.currentTimeMillis() / 1000;
        m.sender = senderID;
        m.nickName = sender == null ? "" : sender.nickName;
        m.faceUrl = sender == null ? "" : sender.faceUrl;
        m.groupID = groupID;
        V2TIMMessage senderCopy = null;
        for (String id : recipients) {
            Account a = accounts.get(id);
            if (a == null) continue;
            boolean self = id.equals(senderID);
            String peer = groupID != null ? groupID : self ? toUserID : senderID;
            int type = groupID != null ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
            if (!self && recvOpt(a, type, peer) == V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE) continue;
            V2TIMMessage copy = m.copyFor(id, peer);
            Conv c = conv(a, type, peer);
            c.messages.add(copy);
            c.orderKey = m.seq;
            boolean counts = !self && m.groupTipsElem == null;
            if (counts) c.unread++;
            if (self) senderCopy = copy;
            if (!isOnline(id)) continue;
            if (!(bySdk && self)) {
                V2TIMManager.post(() -> {
                    for (V2TIMAdvancedMsgListener l : V2TIMManager.getMessageManager().listeners) l.onRecvNewMessage(copy);
                });
            }
            conversationChanged(a, c);
            if (counts) totalUnreadChanged(a);
        }
        return senderCopy != null ? senderCopy : m;
    }

    boolean isOnline(String userID) {
        return userID != null && userID.equals(V2TIMManager.getInstance().loginUser);
    }

    /** The logged-in user's account, or null. */
    Account online() {
        String id = V2TIMManager.getInstance().loginUser;
        return id == null ? null : accounts.get(id);
    }

    /** The logged-in account; null, with the callback failed, when nobody is logged in. */
    Account online(V2TIMCallback callback) {
        Account me = online();
        if (me == null) V2TIMManager.fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
        return me;
    }

    <T> Account online(V2TIMValueCallback<T> callback) {
        Account me = online();
        if (me == null) V2TIMManager.fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
        return me;
    }

    Account account(String userID) {
        return userID == null ? null : accounts.get(userID);
    }

    Group group(String groupID) {
        return groupID == null ? null : groups.get(groupID);
    }

    Account require(String userID) {
        Account a = account(userID);
        if (a == null) throw new IllegalArgumentException("unknown IM account: " + userID);
        return a;
    }

    Group requireGroup(String groupID) {
        Group g = group(groupID);
        if (g == null) throw new IllegalArgumentException("unknown IM group: " + groupID);
        return g;
    }

    private Group requireMember(String groupID, String userID) {
        Group g = requireGroup(groupID);
        if (!g.members.contains(userID)) throw new IllegalArgumentException(userID + " is not in IM group " + groupID);
        return g;
    }

    Conv conv(Account a, int type, String peer) {
        Conv c = new Conv(type, peer);
        Conv have = a.convs.get(c.id);
        if (have != null) return have;
        c.orderKey = ++lastSeq;
        a.convs.put(c.id, c);
        return c;
    }

    /** The conversation with this ID, created if asked; null for an ID of neither form. */
    Conv conv(Account a, String conversationID, boolean create) {
        if (conversationID == null) return null;
        Conv have = a.convs.get(conversationID);
        if (have != null || !create) return have;
        if (conversationID.startsWith(C2C_PREFIX) && conversationID.length() > C2C_PREFIX.length())
            return conv(a, V2TIMConversation.V2TIM_C2C, conversationID.substring(C2C_PREFIX.length()));
        if (conversationID.startsWith(GROUP_PREFIX) && conversationID.length() > GROUP_PREFIX.length())
            return conv(a, V2TIMConversation.V2TIM_GROUP, conversationID.substring(GROUP_PREFIX.length()));
        return null;
    }

    /** A conversation that was never stored (no messages, not pinned); null for a bad ID. */
    V2TIMConversation emptySnapshot(Account a, String conversationID) {
        Conv c = conv(a, conversationID, true);
        if (c == null) return null;
        a.convs.remove(conversationID);
        return snapshot(a, c);
    }

    int recvOpt(Account a, int type, String peer) {
        Integer o = (type == V2TIMConversation.V2TIM_GROUP ? a.groupOpts : a.c2cOpts).get(peer);
        return o == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : o;
    }

    long totalUnread(Account a) {
        long n = 0;
        for (Conv c : a.convs.values())
            if (recvOpt(a, c.type, c.peer) == V2TIMMessage.V2TIM_RECEIVE_MESSAGE) n += c.unread;
        return n;
    }

    /** The user's conversations, pinned first, then by their newest message. */
    List<Conv> sortedConvs(Account a) {
        List<Conv> list = new ArrayList<>(a.convs.values());
        Collections.sort(list, (x, y) -> x.pinned != y.pinned ? (x.pinned ? -1 : 1) : Long.compare(y.orderKey, x.orderKey));
        return list;
    }

    V2TIMConversation snapshot(Account owner, Conv c) {
        V2TIMConversation v = new V2TIMConversation();
        v.conversationID = c.id;
        v.type = c.type;
        if (c.type == V2TIMConversation.V2TIM_GROUP) {
            v.groupID = c.peer;
            Group g = groups.get(c.peer);
            v.showName = g != null && !g.name.isEmpty() ? g.name : c.peer;
        } else {
            v.userID = c.peer;
            String remark = owner.remarks.get(c.peer);
            Account p = accounts.get(c.peer);
            v.showName = remark != null ? remark : p != null && !p.nickName.isEmpty() ? p.nickName : c.peer;
        }
        v.unreadCount = c.unread;
        v.pinned = c.pinned;
        v.recvOpt = recvOpt(owner, c.type, c.peer);
        v.lastMessage = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        return v;
    }

    V2TIMUserFullInfo profile(String userID) {
        Account a = account(userID);
        return new V2TIMUserFullInfo(userID, a == null ? "" : a.nickName);
    }

    V2TIMFriendInfo friendInfo(Account owner, String userID) {
        V2TIMFriendInfo f = new V2TIMFriendInfo();
        f.userID = userID;
        f.friendRemark = owner.friends.contains(userID) ? owner.remarks.get(userID) : null;
        f.userProfile = profile(userID);
        return f;
    }

    /** Tells the conversation listeners, if a is logged in. */
    void conversationChanged(Account a, Conv c) {
        if (c == null || !isOnline(a.id)) return;
        List<V2TIMConversation> list = Collections.singletonList(snapshot(a, c));
        V2TIMManager.post(() -> {
            for (V2TIMConversationListener l : V2TIMManager.getConversationManager().listeners) l.onConversationChanged(list);
        });
    }

    void totalUnreadChanged(Account a) {
        if (!isOnline(a.id)) return;
        long total = totalUnread(a);
        V2TIMManager.post(() -> {
            for (V2TIMConversationListener l : V2TIMManager.getConversationManager().listeners) l.onTotalUnreadMessageCountChanged(total);
        });
    }

    private void friendInfoChanged(Account owner, String friendID) {
        List<V2TIMFriendInfo> list = Collections.singletonList(friendInfo(owner, friendID));
        V2TIMManager.post(() -> {
            for (V2TIMFriendshipListener l : V2TIMManager.getFriendshipManager().listeners) l.onFriendInfoChanged(list);
        });
    }
}
