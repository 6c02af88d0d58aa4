/*
 * Posts system notifications for incoming chat messages while the app is not in the foreground.
 * The constructor registers the channel, and showNotification moves work onto a single background
 * thread, drops the user's own messages, then asks the IM SDK for the sender's or group's receive
 * option. If that option is not muted, it builds the text from the nickname or group name and
 * hands it to showNofitycation. That method posts one notification per message ID plus a shared
 * group summary, and clearAllNotifications cancels all of them.
 */
package com.android.chat.rainbow.util.notification;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.chat.rainbow.R;
import com.android.chat.rainbow.ui.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationHelper {
    private static final String GROUP_KEY = "im_group";
    /**
     * Channel creation and both builders must use this same ID, or on Android 8.0+ posts go to a
     * channel that does not exist.
     */
    private static final String CHANNEL_ID = "im_channel";

    private static final int NOTIFICATION_INTENT_CODE = 101;
    private static final int CLEAR_ALL_REQUEST_CODE = 100;
    /**
     * Fixed ID, so each post replaces the one summary instead of adding another.
     */
    private static final int SUMMARY_ID = 0; // 分组摘要通知的 ID

    private final Context context;
    private final NotificationManagerCompat notificationManager;
    /**
     * One worker thread, so the foreground check and SDK queries run off the caller's thread, in
     * the order messages arrive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);
        // On Android 8.0+ the channel must exist before notify is called; re-creating it with the
        // same ID keeps the sound and importance set the first time.
        createNotificationChannel();
    }


    private void createNotificationChannel() {
        // Channels exist only from API 26; older versions take priority from the builder's
        // setPriority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "收到消息",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("新消息通知");
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.setSound(
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
            );
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public void showNotification(V2TIMMessage message) {
        executor.execute(() -> {
            // 前台判断
            if (isAppInForeground()) return;

            if (message.isSelf()){
                return;
            }

            // An empty group ID means a one-to-one message, so the sender's per-contact receive
            // option decides.
            if(TextUtils.isEmpty(message.getGroupID())){
                List<String> list = new ArrayList<>();
                list.add(message.getSender());
                V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(list, new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
                    @Override
                    public void onSuccess( List<V2TIMReceiveMessageOptInfo> v2TIMReceiveMessageOptInfos) {
                        // Returns without posting if any entry is "do not receive" or "receive
                        // without notifying"; an empty result list falls through and posts.
                        for (int i = 0; i < v2TIMReceiveMessageOptInfos.size(); i++) {
                            V2TIMReceiveMessageOptInfo getV2TIMReceiveMessageOptInfo = v2TIMReceiveMessageOptInfos.get(i);
                            //消息屏蔽
                            if (getV2TIMReceiveMessageOptInfo.getC2CReceiveMessageOpt() == V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE || getV2TIMReceiveMessageOptInfo.getC2CReceiveMessageOpt() == V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE) {
                                /* 屏蔽 */
                                return;
                            }
                        }
                        // For nickname "Amy" the text is "Amy" followed by two spaces and the
                        // fixed suffix.
                        String s = message.getNickName()+ "  发来一条消息";
                        showNofitycation(s,message.getMsgID());
                    }

                    @Override
                    public void onError(int code, String desc) { }
                });
            }else{
                List<String> list = new ArrayList<>();
                list.add(message.getGroupID());
                V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupProfileResults) {
                        // Ends as the last result's group name; an empty result list leaves only
                        // the suffix after two spaces.
                        String s = "";
                        for (V2TIMGroupInfoResult result : v2TIMGroupProfileResults) {
                            V2TIMGroupInfo groupInfo = result.getGroupInfo();
                            s = groupInfo.getGroupName();
                            if(groupInfo.getRecvOpt()==V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE || groupInfo.getRecvOpt()==V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE){
                                return;
                            }
                        }

                        String s1 = s + "  发来一条消息";
                        showNofitycation(s1,message.getMsgID());
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
                V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        // 获取群资料成功
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // 获取群资料失败
                    }
                });
            }
        });
    }

    private void showNofitycation( String notifyText,String messageId){
        // 创建MainActivity的Intent
        Intent intent = new Intent(context, MainActivity.class);
        // Tapping restarts MainActivity in a fresh task, finishing activities already in it; the
        // fixed request code with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Extra read by MainActivity to decide whether to open the chat screen.
        intent.putExtra("open_chat", true);

        // 创建清除通知的PendingIntent
        Intent clearIntent = new Intent(context, NotificationReceiver.class);
        // Must equal the action string NotificationReceiver checks, or the action button does
        // nothing.
        clearIntent.setAction("CLEAR_NOTIFICATIONS");
        // 构建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo) // 小图标
                .setContentTitle("收到新消息")
                .setContentText(notifyText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(GROUP_KEY)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(
                        context,
                        NOTIFICATION_INTENT_CODE,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                ))
                .addAction(R.mipmap.logo, "查看", PendingIntent.getBroadcast(
                        context,
                        CLEAR_ALL_REQUEST_CODE,
                        clearIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                ));

        // 构建摘要通知
        Notification summaryNotification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setStyle(new NotificationCompat.InboxStyle()
                        .setSummaryText("新消息"))
                .setGroup(GROUP_KEY)
                .setGroupSummary(true)
                .setAutoCancel(true)
                .build();

        // 确保通知ID唯一
        int notificationId = generateUniqueId(messageId);

        // 权限检查
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, neither the message nor the summary is posted.
            return;
        }

        // 发送通知
        notificationManager.notify(notificationId, builder.build());
        // Re-posting the summary after each child keeps the group collapsed under it.
        notificationManager.notify(SUMMARY_ID, summaryNotification);
    }

    /**
     * Looks for a process named after the package with foreground importance; a null process list
     * counts as background, so the notification is posted.
     */
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;

        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    // 清除所有通知
    public void clearAllNotifications() {
        // Removes every notification this app posted, summary included.
        notificationManager.cancelAll();
    }

    private int generateUniqueId(String messageId) {
        // Equal message IDs give equal notification IDs, so reposting one message replaces it; for
        // example "abc" gives 97·961 + 98·31 + 99 = 96354.
        return messageId.hashCode();
    }

}
