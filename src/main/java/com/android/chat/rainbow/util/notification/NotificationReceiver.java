/*
 * Handles the broadcast sent by the notification's "查看" action button: for the CLEAR_NOTIFICATIONS
 * action it cancels all the app's notifications through a new NotificationHelper, and it ignores
 * other actions.
 */
package com.android.chat.rainbow.util.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("CLEAR_NOTIFICATIONS".equals(intent.getAction())) {
            // 创建一个新的通知帮助类实例
            NotificationHelper notificationHelper =
                    new NotificationHelper(context);

            // 调用自定义清除方法
            notificationHelper.clearAllNotifications();
        }
    }
}
