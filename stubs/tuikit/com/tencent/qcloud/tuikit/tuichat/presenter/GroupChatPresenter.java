// Stand-in for TUIKit's GroupChatPresenter: a group chat (see ChatPresenter). It also learns whether
// the logged-in user owns or administers the group; the message menu then offers "撤回", which goes
// to the group action listener.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import java.util.List;

public class GroupChatPresenter extends ChatPresenter {
    private OnGroupActionListener groupActionListener;
    private boolean admin;

    /** Sets the group, loads its messages and the user's rank in it. */
    public void setGroupInfo(GroupInfo groupInfo) {
        this.chatInfo = groupInfo;
        if (groupInfo == null) return;
        loadMessages();
        String me = V2TIMManager.getInstance().getLoginUser();
        for (int filter : new int[] {V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN}) {
            V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(), filter, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult result) {
                    for (V2TIMGroupMemberFullInfo m : result.getMemberInfoList()) if (m.getUserID().equals(me)) admin = true;
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    /** Whether the logged-in user owns or administers the group. */
    public boolean isAdmin() {
        return admin;
    }

    public void setGroupActionListener(OnGroupActionListener listener) {
        this.groupActionListener = listener;
    }

    public OnGroupActionListener getGroupActionListener() {
        return groupActionListener;
    }

    @Override
    public String getConversationID() {
        return "group_" + chatInfo.getId();
    }

    @Override
    protected boolean belongs(V2TIMMessage msg) {
        return chatInfo.getId().equals(msg.getGroupID());
    }

    @Override
    protected void requestHistory(int count, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), count, null, callback);
    }
}
