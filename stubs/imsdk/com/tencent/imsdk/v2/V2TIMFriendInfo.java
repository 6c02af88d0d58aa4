// Stand-in for the Tencent IM SDK: a friend as the logged-in user sees them (remark and profile).
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    /** checkFriend type: check both friend lists. */
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    String userID;
    String friendRemark;
    V2TIMUserFullInfo userProfile;

    public String getUserID() {
        return userID;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }
}
