// Stand-in for the Tencent IM SDK: a result that reports success (code 0) and failure alike. Called on the main looper.
package com.tencent.imsdk.v2;

public interface V2TIMCompleteCallback<T> {
    void onComplete(int code, String desc, T t);
}
