// Stand-in for TUIKit's CallingMessageBean (an audio/video call record). Calls are a host feature not
// available here, so the chat never builds one; the type exists for the app's checks.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CallingMessageBean extends TUIMessageBean {
    private int callType;
    private String userId;

    /** 1 audio, 2 video. */
    public int getCallType() {
        return callType;
    }

    public String getUserId() {
        return userId;
    }
}
