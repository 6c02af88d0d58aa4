// Stand-in for the Tencent IM SDK's entry point: init, login, profiles, SDK and group listeners, and
// the managers. It shows the logged-in user's part of the in-memory IM world kept by V2TIMServer.
// Every callback and listener call is posted to the main looper.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();

    // guarded by V2TIMServer's monitor
    boolean initialized;
    String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return INSTANCE.friendshipManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    private Context appContext;

    /** The application context the SDK was started with (TUIKit's classes use it). */
    public Context getAppContext() {
        return appContext;
    }

    /** Starts the SDK; the SDK listeners then get onConnecting and onConnectSuccess. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        synchronized (V2TIMServer.getInstance()) {
            initialized = true;
            appContext = context.getApplicationContext();
        }
        post(() -> {
            for (V2TIMSDKListener l : sdkListeners) l.onConnecting();
            for (V2TIMSDKListener l : sdkListeners) l.onConnectSuccess();
        });
        return true;
    }

    /** Stops the SDK and logs out; the listeners stay registered. */
    public void unInitSDK() {
        synchronized (V2TIMServer.getInstance()) {
            initialized = false;
            loginUser = null;
        }
    }

    /**
     * Logs in with a signature issued by V2TIMServer.issueUserSig (6013 before initSDK, 70003 for a
     * wrong or expired signature). After a login the conversation listeners get the user's total
     * unread count.
     */
    public void loginUser(String userID, String userSig, V2TIMCallback callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        long total;
        synchronized (server) {
            if (!initialized) {
                fail(callback, V2TIMServer.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            if (!server.checkUserSig(userID, userSig)) {
                fail(callback, V2TIMServer.ERR_USER_SIG_INVALID, "userSig invalid or expired");
                return;
            }
            loginUser = userID;
            total = server.totalUnread(server.online());
        }
        succeed(callback);
        post(() -> {
            for (V2TIMConversationListener l : conversationManager.listeners) l.onTotalUnreadMessageCountChanged(total);
        });
    }

    public void logout(V2TIMCallback callback) {
        synchronized (V2TIMServer.getInstance()) {
            loginUser = null;
        }
        succeed(callback);
    }

    /** The logged-in user's ID, or null. */
    public String getLoginUser() {
        synchronized (V2TIMServer.getInstance()) {
            return loginUser;
        }
    }

    /** One profile per requested ID, in order; an unknown ID gets its ID and an empty nickname. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        synchronized (server) {
            if (server.online(callback) == null) return;
            for (String id : userIDList) list.add(server.profile(id));
        }
        succeed(callback, list);
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    // ---- main-looper delivery shared by the SDK classes --------------------------------------------

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void succeed(V2TIMCallback cb) {
        if (cb != null) post(cb::onSuccess);
    }

    static <T> void succeed(V2TIMValueCallback<T> cb, T value) {
        if (cb != null) post(() -> cb.onSuccess(value));
    }

    static void fail(V2TIMCallback cb, int code, String desc) {
        if (cb != null) post(() -> cb.onError(code, desc));
    }

    static <T> void fail(V2TIMValueCallback<T> cb, int code, String desc) {
        if (cb != null) post(() -> cb.onError(code, desc));
    }
}
