// Stand-in for TUIKit's TUICore: the result of TUILogin.login/logout, called on the main looper.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
