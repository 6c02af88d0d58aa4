// Stand-in for TUIKit's TUIChatConfigs: the chat's general switches and the custom message registry
// (businessID -> bean class and holder class) that the chat uses to build and draw custom messages.
package com.tencent.qcloud.tuikit.tuichat.config;

import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import java.util.LinkedHashMap;
import java.util.Map;

public class TUIChatConfigs {
    /** Chat switches; the stand-in's chat reads enableMainPageInputBar (shows the input bar). */
    public static class GeneralConfig {
        private boolean enableWelcomeCustomMessage = true;
        private boolean enableMainPageInputBar = true;
        private boolean enableFile = true;

        public boolean isEnableWelcomeCustomMessage() {
            return enableWelcomeCustomMessage;
        }

        public void setEnableWelcomeCustomMessage(boolean enable) {
            this.enableWelcomeCustomMessage = enable;
        }

        public boolean isEnableMainPageInputBar() {
            return enableMainPageInputBar;
        }

        public void setEnableMainPageInputBar(boolean enable) {
            this.enableMainPageInputBar = enable;
        }

        public boolean isEnableFile() {
            return enableFile;
        }

        public void setEnableFile(boolean enable) {
            this.enableFile = enable;
        }
    }

    private static final GeneralConfig generalConfig = new GeneralConfig();
    private static final Map<String, Class<? extends TUIMessageBean>> beans = new LinkedHashMap<>();
    private static final Map<Class<? extends TUIMessageBean>, Class<? extends RecyclerView.ViewHolder>> holders = new LinkedHashMap<>();

    public static GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    /**
     * Registers the bean built for custom messages with this businessID and the holder that draws it
     * (constructed with the row view; a MessageContentHolder gets an avatar-and-bubble row, any other
     * holder a full-width row).
     */
    public static synchronized void registerCustomMessage(String businessID, Class<? extends TUIMessageBean> beanClass,
                                                          Class<? extends RecyclerView.ViewHolder> holderClass) {
        beans.put(businessID, beanClass);
        holders.put(beanClass, holderClass);
    }

    /**
     * The same; the stand-in picks the row from the holder's class, so the style and the system
     * flag the app passes change nothing.
     */
    public static void registerCustomMessage(String businessID, Class<? extends TUIMessageBean> beanClass,
                                             Class<? extends RecyclerView.ViewHolder> holderClass, int styleType, boolean isSystemMessage) {
        registerCustomMessage(businessID, beanClass, holderClass);
    }

    public static synchronized Class<? extends TUIMessageBean> getCustomMessageBeanClass(String businessID) {
        return businessID == null ? null : beans.get(businessID);
    }

    public static synchronized Class<? extends RecyclerView.ViewHolder> getCustomMessageHolderClass(Class<? extends TUIMessageBean> beanClass) {
        return holders.get(beanClass);
    }
}
