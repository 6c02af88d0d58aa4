// Stand-in for TUIKit's TUILogin: logs in through the IM SDK stand-in (initialising it on the first
// login) and keeps the application context the kit's classes use.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

public class TUILogin {
    private static Context appContext;
    private static boolean sdkInitialized;

    /** Logs userId in with its IM signature; the callback runs on the main looper. */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        appContext = context.getApplicationContext();
        synchronized (TUILogin.class) {
            if (!sdkInitialized) sdkInitialized = V2TIMManager.getInstance().initSDK(appContext, sdkAppId, new V2TIMSDKConfig());
        }
        V2TIMManager.getInstance().loginUser(userId, userSig, adapt(callback));
    }

    public static void logout(TUICallback callback) {
        V2TIMManager.getInstance().logout(adapt(callback));
    }

    /** The application context given at login, or else the one the IM SDK was started with. */
    public static Context getAppContext() {
        return appContext != null ? appContext : V2TIMManager.getInstance().getAppContext();
    }

    /** The logged-in user's ID, or null. */
    public static String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    private static V2TIMCallback adapt(TUICallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        };
    }
}
