// Stand-in for the Tencent IM SDK: a group's profile and the logged-in user's receive option for it.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    String groupID;
    String groupName;
    int recvOpt;

    public String getGroupID() {
        return groupID;
    }

    /** Empty for a group the server does not know (never created or dissolved). */
    public String getGroupName() {
        return groupName;
    }

    public int getRecvOpt() {
        return recvOpt;
    }
}
