// Stand-in for the Tencent IM SDK's group manager: group profiles and member lists as set by
// V2TIMServer's group methods. Callbacks are posted to the main looper.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    /**
     * One entry per ID, in order: name and the logged-in user's receive option. A group the server
     * does not know (never created or dissolved) comes back with its ID and an empty name.
     */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        synchronized (server) {
            V2TIMServer.Account me = server.online(callback);
            if (me == null) return;
            for (String id : groupIDList) {
                V2TIMServer.Group g = server.group(id);
                V2TIMGroupInfo info = new V2TIMGroupInfo();
                info.groupID = id;
                info.groupName = g == null ? "" : g.name;
                info.recvOpt = server.recvOpt(me, V2TIMConversation.V2TIM_GROUP, id);
                V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
                r.groupInfo = info;
                list.add(r);
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    /**
     * The group's members: all for filter 0, else the owner (V2TIM_GROUP_MEMBER_FILTER_OWNER) or the
     * admins (V2TIM_GROUP_MEMBER_FILTER_ADMIN). The whole list comes at once, whatever nextSeq.
     * 10010 for an unknown group.
     */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMServer server = V2TIMServer.getInstance();
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        result.memberInfoList = new ArrayList<>();
        synchronized (server) {
            if (server.online(callback) == null) return;
            V2TIMServer.Group g = server.group(groupID);
            if (g == null) {
                V2TIMManager.fail(callback, V2TIMServer.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            for (String id : g.members) {
                boolean pick = filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER ? id.equals(g.owner)
                        : filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN ? g.admins.contains(id)
                        : true;
                if (pick) result.memberInfoList.add(new V2TIMGroupMemberFullInfo(id));
            }
        }
        V2TIMManager.succeed(callback, result);
    }
}
