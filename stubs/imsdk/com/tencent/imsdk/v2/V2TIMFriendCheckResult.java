// Stand-in for the Tencent IM SDK: one entry of checkFriend. resultType: 0 no relation, 1 the user is
// in my friend list, 2 I am in theirs, 3 both ways.
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
    String userID;
    int resultType;

    public String getUserID() {
        return userID;
    }

    public int getResultType() {
        return resultType;
    }
}
