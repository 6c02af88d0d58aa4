// Stand-in for the Tencent IM SDK: the logged-in user's receive option for one peer (V2TIMMessage.V2TIM_*_MESSAGE).
package com.tencent.imsdk.v2;

public class V2TIMReceiveMessageOptInfo {
    String userID;
    int c2CReceiveMessageOpt;

    public String getUserID() {
        return userID;
    }

    public int getC2CReceiveMessageOpt() {
        return c2CReceiveMessageOpt;
    }
}
