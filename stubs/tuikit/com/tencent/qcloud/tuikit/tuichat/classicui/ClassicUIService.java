// Stand-in for TUIKit's ClassicUIService: the chat module's side of TUICore. Made once (the app gets
// it at start-up), it subscribes to the events the app raises: clearing a one-to-one or group
// history ("eventUser"/"eventSubKeyC2CClearMessage" with friendId, "eventGroup"/
// "eventSubKeyGroupClearMessage" with groupId) clears it in the IM stand-in and reloads open chats;
// a friend's new remark ("eventFriendInfoChanged"/"eventFriendRemarkChanged") retitles open chats,
// and so does a group's new name (the IM group listener's onGroupInfoChanged).
package com.tencent.qcloud.tuikit.tuichat.classicui;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import java.util.List;
import java.util.Map;

public class ClassicUIService implements ITUINotification {
    private static ClassicUIService instance;

    public static synchronized ClassicUIService getInstance() {
        if (instance == null) {
            instance = new ClassicUIService();
            TUICore.registerEvent("eventUser", "eventSubKeyC2CClearMessage", instance);
            TUICore.registerEvent("eventGroup", "eventSubKeyGroupClearMessage", instance);
            TUICore.registerEvent("eventFriendInfoChanged", "eventFriendRemarkChanged", instance);
            V2TIMManager.getInstance().addGroupListener(new V2TIMGroupListener() {
                @Override
                public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
                    for (V2TIMGroupChangeInfo c : changeInfos)
                        if (c.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME)
                            for (ChatPresenter p : ChatPresenter.getLivePresenters()) p.onGroupNameChanged(groupID, c.getValue());
                }
            });
        }
        return instance;
    }

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
        if (param == null) return;
        switch (subKey) {
            case "eventSubKeyC2CClearMessage": {
                String id = String.valueOf(param.get("friendId"));
                V2TIMManager.getMessageManager().clearC2CHistoryMessage(id, reload("c2c_" + id));
                break;
            }
            case "eventSubKeyGroupClearMessage": {
                String id = String.valueOf(param.get("groupId"));
                V2TIMManager.getMessageManager().clearGroupHistoryMessage(id, reload("group_" + id));
                break;
            }
            case "eventFriendRemarkChanged":
                for (ChatPresenter p : ChatPresenter.getLivePresenters())
                    p.onFriendRemarkChanged(String.valueOf(param.get("friendId")), (String) param.get("friendRemark"));
                break;
            default:
                break;
        }
    }

    private static V2TIMCallback reload(String conversationID) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                for (ChatPresenter p : ChatPresenter.getLivePresenters())
                    if (p.getChatInfo() != null && conversationID.equals(p.getConversationID())) p.loadMessages();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("清除聊天记录失败：" + desc);
            }
        };
    }
}
