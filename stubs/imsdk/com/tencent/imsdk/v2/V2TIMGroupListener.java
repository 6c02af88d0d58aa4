// Stand-in for the Tencent IM SDK: group events for the logged-in user's groups. Called on the main
// looper. onMemberEnter/onMemberLeave follow V2TIMServer.addGroupMembers/removeGroupMembers,
// onGroupInfoChanged follows setGroupName; onReceiveRESTCustomData is never raised by the stand-in.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMGroupListener {
    public void onReceiveRESTCustomData(String groupID, byte[] customData) {}

    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {}

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {}

    public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {}
}
