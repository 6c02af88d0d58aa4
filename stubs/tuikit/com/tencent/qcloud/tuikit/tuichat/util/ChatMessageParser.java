// Part of the TUIKit stand-in: builds the TUIMessageBean for an IM message. A custom message whose
// JSON names a registered businessID gets an instance of its bean class, given the message and then
// onProcessMessage; text gets a plain bean whose extra is the text; anything else (an unregistered
// or unreadable custom message, group tips) a plain bean with a short placeholder.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

public class ChatMessageParser {
    private static final String TAG = "ChatMessageParser";

    public static TUIMessageBean parseMessage(V2TIMMessage msg) {
        String extra;
        if (msg.getCustomElem() != null) {
            String businessID = businessID(msg.getCustomElem().getData());
            Class<? extends TUIMessageBean> beanClass = TUIChatConfigs.getCustomMessageBeanClass(businessID);
            if (beanClass != null) {
                try {
                    TUIMessageBean bean = beanClass.getDeclaredConstructor().newInstance();
                    bean.setV2TIMMessage(msg);
                    bean.onProcessMessage(msg);
                    return bean;
                } catch (Exception e) {
                    TUIChatLog.e(TAG, "custom message " + businessID + " " + msg.getMsgID() + ": " + e);
                }
            }
            extra = "[自定义消息]";
        } else if (msg.getTextElem() != null) {
            extra = msg.getTextElem().getText();
        } else if (msg.getGroupTipsElem() != null) {
            extra = "[群提示]";
        } else {
            extra = "[消息]";
        }
        TUIMessageBean bean = new TUIMessageBean();
        bean.setV2TIMMessage(msg);
        bean.setExtra(extra);
        return bean;
    }

    /** The one-line text of a message (it may hold HTML, e.g. a coloured name). */
    public static String getDisplayString(V2TIMMessage msg) {
        if (msg == null) return "";
        String s = parseMessage(msg).onGetDisplayString();
        return s == null ? "" : s.trim();
    }

    private static String businessID(byte[] data) {
        try {
            return new JSONObject(new String(data == null ? new byte[0] : data, StandardCharsets.UTF_8)).optString("businessID", null);
        } catch (Exception e) {
            return null;
        }
    }
}
