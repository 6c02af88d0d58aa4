// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a result without a value. Called on the main looper.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
