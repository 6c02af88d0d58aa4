// Stand-in for the Tencent IM SDK: connection and login-state events. Called on the main looper.
// onConnecting/onConnectSuccess follow initSDK; onKickedOffline/onUserSigExpired follow
// V2TIMServer.kickOffline/expireUserSig; onSelfInfoUpdated follows V2TIMServer.importAccount for the
// logged-in user. onConnectFailed is never raised: the stand-in's "cloud" is in the same process.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {}

    public void onConnectSuccess() {}

    public void onConnectFailed(int code, String error) {}

    public void onKickedOffline() {}

    public void onUserSigExpired() {}

    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {}
}
