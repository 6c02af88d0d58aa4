// Stand-in for TUIKit's TUICore: a subscriber of TUICore.notifyEvent (registered with TUICore.registerEvent).
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUINotification {
    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
