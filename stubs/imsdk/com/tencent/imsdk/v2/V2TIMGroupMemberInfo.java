// Stand-in for the Tencent IM SDK: a group member.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID;

    V2TIMGroupMemberInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
