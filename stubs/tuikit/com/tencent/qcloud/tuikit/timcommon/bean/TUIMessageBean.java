// Stand-in for TUIKit's TUIMessageBean: a chat message as the kit draws it. The chat builds one per
// IM message (tuichat's ChatMessageParser): for a custom message, an instance of the bean class
// registered for its businessID (TUIChatConfigs.registerCustomMessage), then onProcessMessage; for
// text and anything else, a plain TUIMessageBean whose extra is the text to show.
package com.tencent.qcloud.tuikit.timcommon.bean;

import com.tencent.imsdk.v2.V2TIMMessage;
import java.io.Serializable;

public class TUIMessageBean implements Serializable {
    private V2TIMMessage v2TIMMessage;
    private String extra = "";
    private boolean enableForward = true;

    /** Reads the bean's own data out of the message (custom beans override it). */
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
    }

    /** The one-line text for this message, e.g. in the conversation list. */
    public String onGetDisplayString() {
        return extra;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }

    public String getId() {
        return v2TIMMessage == null ? null : v2TIMMessage.getMsgID();
    }

    public String getGroupId() {
        return v2TIMMessage == null ? null : v2TIMMessage.getGroupID();
    }

    public String getSender() {
        return v2TIMMessage == null ? null : v2TIMMessage.getSender();
    }

    public String getFaceUrl() {
        return v2TIMMessage == null ? null : v2TIMMessage.getFaceUrl();
    }

    public boolean isSelf() {
        return v2TIMMessage != null && v2TIMMessage.isSelf();
    }

    /** The IM element type (V2TIMMessage.V2TIM_ELEM_TYPE_TEXT for text). */
    public int getMsgType() {
        return v2TIMMessage == null ? 0 : v2TIMMessage.getElemType();
    }

    /** The stand-in always draws the sender's avatar. */
    public boolean isUseMsgReceiverAvatar() {
        return false;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean getEnableForward() {
        return enableForward;
    }

    public void setEnableForward(boolean enableForward) {
        this.enableForward = enableForward;
    }
}
