// Stand-in for TUIKit's TUICore: one entry an extension offers (text, icon, weight, click listener).
// TUICore.getExtensionList sorts entries by weight, highest first.
package com.tencent.qcloud.tuicore.interfaces;

public class TUIExtensionInfo {
    private TUIExtensionEventListener extensionListener;
    private String text;
    private int icon;
    private int weight;

    public TUIExtensionEventListener getExtensionListener() {
        return extensionListener;
    }

    public void setExtensionListener(TUIExtensionEventListener extensionListener) {
        this.extensionListener = extensionListener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
