// Stand-in for TUIKit's TUICore: the registry that connects the app and the kit's modules —
// extensions by ID, events with subscribers, activities started by name. It has no services:
// callService is a host feature here (calls, etc.) and is logged and answered with null.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUICore {
    private static final String TAG = "TUICore";
    private static final Map<String, List<ITUIExtension>> extensions = new HashMap<>();
    private static final Map<String, List<ITUINotification>> subscribers = new HashMap<>();

    public static synchronized void registerExtension(String extensionID, ITUIExtension extension) {
        List<ITUIExtension> list = extensions.get(extensionID);
        if (list == null) extensions.put(extensionID, list = new CopyOnWriteArrayList<>());
        if (!list.contains(extension)) list.add(extension);
    }

    /** Every entry the extensions registered under the ID offer, highest weight first. */
    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        List<ITUIExtension> list;
        synchronized (TUICore.class) {
            list = extensions.get(extensionID);
        }
        List<TUIExtensionInfo> result = new ArrayList<>();
        if (list == null) return result;
        for (ITUIExtension e : list) {
            List<TUIExtensionInfo> infos = e.onGetExtension(extensionID, param);
            if (infos != null) for (TUIExtensionInfo i : infos) if (i != null) result.add(i);
        }
        result.sort((a, b) -> Integer.compare(b.getWeight(), a.getWeight()));
        return result;
    }

    public static synchronized void registerEvent(String key, String subKey, ITUINotification notification) {
        String k = key + "/" + subKey;
        List<ITUINotification> list = subscribers.get(k);
        if (list == null) subscribers.put(k, list = new CopyOnWriteArrayList<>());
        if (!list.contains(notification)) list.add(notification);
    }

    /** Calls the event's subscribers at once, on the caller's thread. */
    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        List<ITUINotification> list;
        synchronized (TUICore.class) {
            list = subscribers.get(key + "/" + subKey);
        }
        if (list == null || list.isEmpty()) {
            Log.i(TAG, "no subscriber for event " + key + "/" + subKey);
            return;
        }
        for (ITUINotification n : list) n.onNotifyEvent(key, subKey, param);
    }

    /**
     * Starts the app's activity whose class is named activityName (looked up among the activities
     * the app declares) with the bundle as extras. A name with no such screen in this app is logged
     * and ignored.
     */
    public static void startActivity(String activityName, Bundle param) {
        Context context = TUILogin.getAppContext();
        String className = context == null ? null : findActivity(context, activityName);
        if (className == null) {
            Log.i(TAG, "startActivity: no screen named " + activityName + " in this app; ignored");
            return;
        }
        Intent intent = new Intent().setClassName(context, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (param != null) intent.putExtras(param);
        context.startActivity(intent);
    }

    private static String findActivity(Context context, String simpleName) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null)
                for (ActivityInfo a : activities)
                    if (a.name.equals(simpleName) || a.name.endsWith("." + simpleName)) return a.name;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "startActivity: " + e);
        }
        return null;
    }

    /** The stand-in offers no services (calls and the like are host features): logged, answered with null. */
    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        Log.i(TAG, "callService: " + serviceName + "." + method + " is a host feature not available here; ignored");
        return null;
    }
}
