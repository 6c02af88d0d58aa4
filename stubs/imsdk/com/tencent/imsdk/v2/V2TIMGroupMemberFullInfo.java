// Stand-in for the Tencent IM SDK: a group member as listed by getGroupMemberList, and the list's
// filters (0 lists every member).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 1;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 2;

    V2TIMGroupMemberFullInfo(String userID) {
        super(userID);
    }
}
