// Stand-in for TUIKit's TUICore: an extension registered under an extension ID (TUICore.registerExtension).
package com.tencent.qcloud.tuicore.interfaces;

import android.view.View;
import java.util.List;
import java.util.Map;

public interface ITUIExtension {
    /** The entries this extension offers for the ID, given the caller's parameters. */
    List<TUIExtensionInfo> onGetExtension(String extensionID, Map<String, Object> param);

    /** Views the extension would add to parentView; the stand-in's screens raise none. */
    default boolean onRaiseExtension(String extensionID, View parentView, Map<String, Object> param) {
        return false;
    }
}
