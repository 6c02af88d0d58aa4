// Stand-in for the Tencent IM SDK: a result with a value. Called on the main looper.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
