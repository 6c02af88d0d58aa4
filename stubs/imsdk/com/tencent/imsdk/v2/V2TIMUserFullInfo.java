// Stand-in for the Tencent IM SDK: a user's profile as imported by V2TIMServer.importAccount.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    String userID;
    String nickName;

    V2TIMUserFullInfo(String userID, String nickName) {
        this.userID = userID;
        this.nickName = nickName;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }
}
