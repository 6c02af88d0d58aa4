// Stand-in for the Tencent IM SDK's friendship manager: the logged-in user's friends as set by
// V2TIMServer.setFriendship / setFriendRemark. Callbacks are posted to the main looper.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMFriendshipManager {
    final List<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMFriendshipManager() {
    }

    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** One entry per ID, in order: the remark (friends only) and the profile. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        List<V2TIMFriendInfoResult> list = new ArrayList<>();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            for (String id : userIDList) {
                V2TIMFriendInfoResult r = new V2TIMFriendInfoResult();
                r.friendInfo = server.friendInfo(me, id);
                list.add(r);
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    /** One entry per ID, in order; resultType 3 when the two are friends both ways (see V2TIMFriendCheckResult). */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        List<V2TIMFriendCheckResult> list = new ArrayList<>();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            for (String id : userIDList) {
                V2TIMServer.Account other = server.account(id);
                V2TIMFriendCheckResult r = new V2TIMFriendCheckResult();
                r.userID = id;
                r.resultType = (me.friends.contains(id) ? 1 : 0) | (other != null && other.friends.contains(me.id) ? 2 : 0);
                list.add(r);
            }
        }
        V2TIMManager.succeed(callback, list);
    }
}
