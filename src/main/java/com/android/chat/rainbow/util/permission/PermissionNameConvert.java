/*
 * Turns a list of Android permission strings into labels read from the app's string resources,
 * then joins them into one hint line. permissionsToNames walks the input in order and maps each
 * recognised permission to a group label, where several permissions can share one label. It adds
 * each label only the first time it appears and skips strings it does not recognise. Some labels
 * depend on the device SDK level and on which other permissions appear in the same list.
 * listToString joins the labels with the '、' separator, and getPermissionNames runs the two in
 * that order.
 */
package com.android.chat.rainbow.util.permission;

import android.content.Context;
import android.os.Build;

import com.android.chat.rainbow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; each result depends only on the arguments, the app's
 * resources and the device SDK level.
 */
public final class PermissionNameConvert {

    /**
     * 根据权限名称获取权限的文本描述
     */
    public static String getPermissionNames(Context context, List<String> permissionList) {
        // Labels come back already deduplicated and in first-seen order, so each group appears
        // once in the text; when nothing is recognised the list is empty and listToString
        // substitutes the unknown label.
        List<String> permissionHints = permissionsToNames(context, permissionList);
        return listToString(context, permissionHints);
    }

    public static String listToString(Context context, List<String> list) {
        // Null and empty both yield the localized unknown label rather than an empty string, so
        // the caller always gets text to show.
        if (list == null || list.isEmpty()) {
            return context.getString(R.string.common_permission_unknown);
        }

        StringBuilder hint = new StringBuilder();
        for (String text : list) {
            // The separator goes before every item except the first, so ['Camera','Calendar']
            // becomes 'Camera、Calendar' with no leading or trailing separator; a single item is
            // returned unchanged.
            if (hint.length() == 0) {
                hint.append(text);
            } else {
                hint.append("、").append(text);
            }
        }
        return hint.toString();
    }

    /**
     * 如果有权限组之间共用的权限会被合并，则返回合并后的权限组名
     */
    public static List<String> permissionsToNames(Context context, List<String> permissions) {
        // Result list, kept in the order each label is first produced; the contains() check in
        // every branch keeps each label at most once.
        List<String> nameList = new ArrayList<>();

        // No resource string can be read without a Context, so a null context or a null list
        // returns the empty list instead of throwing.
        if (context == null) {
            return nameList;
        }

        if (permissions == null) {
            return nameList;
        }

        // Each element is matched as an exact string. A null element makes the string switch throw
        // NullPointerException. A string with no matching case adds nothing, because there is no
        // default branch.
        for (String permission : permissions) {

            // Every branch resolves one label and skips it if already present; e.g. [CAMERA,
            // READ_CALENDAR, WRITE_CALENDAR] gives [camera label, calendar label].
            switch (permission) {

                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR": {
                    String permissionName = context.getString(R.string.common_permission_calendar);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.CAMERA": {
                    String permissionName = context.getString(R.string.common_permission_camera);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS": {
                    String permissionName = context.getString(R.string.common_permission_contacts);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 位置信息
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION": {
                    String permissionName;
                    // The test looks at the whole input list, not only the current element, so
                    // order does not matter. On SDK 29 (Q) or later, a list holding only
                    // ACCESS_BACKGROUND_LOCATION yields the background-location label. Adding
                    // either foreground permission makes all three map to the single plain
                    // location label. Below SDK 29 the plain label is always used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !permissions.contains("android.permission.ACCESS_FINE_LOCATION") && !permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        // 在 Android 10 及以上，如果请求只有后台定位权限，就需要明确告诉用户必须要前台定位权限之后才可以申请后台定位权限
                        permissionName = context.getString(R.string.common_permission_location_background);
                    } else {
                        permissionName = context.getString(R.string.common_permission_location);
                    }
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 使用电话
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.READ_PHONE_STATE":
                // Six telephony permissions, including the voicemail one under its own namespace,
                // share the phone label; the call-log case below can produce the same label on
                // older SDKs, and the contains check stops it appearing twice.
                case "android.permission.CALL_PHONE":
                case "android.permission.USE_SIP":
                case "com.android.voicemail.permission.ADD_VOICEMAIL": {
                    String permissionName = context.getString(R.string.common_permission_phone);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                // 通话记录
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS": {
                    String permissionName;
                    // Because the pre-Q branch reuses the phone label, on SDK 28
                    // [READ_PHONE_STATE, READ_CALL_LOG] collapses into one phone entry. On SDK 29
                    // and later the same list gives two entries.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        permissionName = context.getString(R.string.common_permission_call_logs);
                    } else {
                        // Android 10 之前通话记录按电话权限显示
                        permissionName = context.getString(R.string.common_permission_phone);
                    }
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.BODY_SENSORS":
                case "android.permission.BODY_SENSORS_BACKGROUND": {
                    String permissionName;
                    // Same rule as location, keyed on SDK 33 (TIRAMISU). BODY_SENSORS_BACKGROUND
                    // without BODY_SENSORS gives the background label. If BODY_SENSORS is anywhere
                    // in the list, or the SDK is below 33, both permissions map to the plain
                    // body-sensors label.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !permissions.contains("android.permission.BODY_SENSORS")) {
                        // 在 Android 13 及以上，如果请求只有后台传感器权限，需要明确告诉用户必须要前台传感器权限之后才可以申请后台传感器权限
                        permissionName = context.getString(R.string.common_permission_body_sensors_background);
                    } else {
                        permissionName = context.getString(R.string.common_permission_body_sensors);
                    }
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // Below SDK 29 this case adds no label at all, so a list containing only this
                // permission produces an empty result there.
                case "android.permission.ACCESS_MEDIA_LOCATION": {
                    // 访问照片中的位置信息（Android 10 版本新增的权限）
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String permissionName = context.getString(R.string.common_permission_access_media_location);
                        if (!nameList.contains(permissionName)) {
                            nameList.add(permissionName);
                        }
                    }
                    break;
                }
                case "android.permission.ACTIVITY_RECOGNITION": {
                    String permissionName;
                    // Wording is chosen by SDK level: 30 (R) and up gets the api30 string and
                    // anything lower gets the api29 string, so only one of the two can appear in a
                    // result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        permissionName = context.getString(R.string.common_permission_activity_recognition_api30);
                    } else {
                        permissionName = context.getString(R.string.common_permission_activity_recognition_api29);
                    }
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 使用应用使用情况的权限
                case "android.permission.PACKAGE_USAGE_STATS": {
                    String permissionName = context.getString(R.string.common_permission_apps_with_usage_access);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                // 勿扰权限
                case "android.permission.ACCESS_NOTIFICATION_POLICY": {
                    String permissionName = context.getString(R.string.common_permission_do_not_disturb_access);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 允许通知
                case "android.permission.POST_NOTIFICATIONS": {
                    // Below SDK 33 nothing is added here; the NOTIFICATION_SERVICE and
                    // BIND_NOTIFICATION_LISTENER_SERVICE cases have no SDK check and add their own
                    // separate labels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String permissionName = context.getString(R.string.common_permission_post_notifications);
                        if (!nameList.contains(permissionName)) {
                            nameList.add(permissionName);
                        }
                    }
                    break;
                }
                // 通知使用权
                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE": {
                    String permissionName = context.getString(R.string.common_permission_allow_notifications_access);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                // 开启通知
                case "android.permission.NOTIFICATION_SERVICE": {
                    String permissionName = context.getString(R.string.common_permission_allow_notifications);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 在桌面上显示悬浮窗的权限
                case "android.permission.SYSTEM_ALERT_WINDOW": {
                    String permissionName = context.getString(R.string.common_permission_display_over_other_apps);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 外部存储权限
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE": {
                    // Read and write share one storage label with no SDK check, so requesting both
                    // shows a single entry.
                    String permissionName = context.getString(R.string.common_permission_storage);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // Android 13 及以上的照片和视频权限
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO": {
                    // The image, video and user-selected media cases all share the image-and-video
                    // label and are gated on SDK 33, so any mix of them adds one entry on 33 and
                    // later and none below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String permissionName = context.getString(R.string.common_permission_image_and_video);
                        if (!nameList.contains(permissionName)) {
                            nameList.add(permissionName);
                        }
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_AUDIO": {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String permissionName = context.getString(R.string.common_permission_music_and_audio);
                        if (!nameList.contains(permissionName)) {
                            nameList.add(permissionName);
                        }
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED": {
                    // 用户选择的部分照片和视频，同样按照片和视频显示
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String permissionName = context.getString(R.string.common_permission_image_and_video);
                        if (!nameList.contains(permissionName)) {
                            nameList.add(permissionName);
                        }
                    }
                    break;
                }
                // 安装应用
                case "android.permission.REQUEST_INSTALL_PACKAGES": {
                    String permissionName = context.getString(R.string.common_permission_install_unknown_apps);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                // Gated on SDK 30 (R). On older devices this case adds nothing, so storage is
                // described only if READ or WRITE_EXTERNAL_STORAGE is also in the list.
                case "android.permission.MANAGE_EXTERNAL_STORAGE": {
                    // Android 11 及以上的所有文件访问权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String permissionName = context.getString(R.string.common_permission_all_file_access);
                        if (!nameList.contains(permissionName)) {
                            nameList.add(permissionName);
                        }
                    }
                    break;
                }

                // 音频录制
                case "android.permission.RECORD_AUDIO": {
                    String permissionName = context.getString(R.string.common_permission_microphone);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 忽略电池优化
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS": {
                    String permissionName = context.getString(R.string.common_permission_ignore_battery_optimize);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 获取应用列表的权限
                case "com.android.permission.GET_INSTALLED_APPS": {
                    String permissionName = context.getString(R.string.common_permission_get_installed_apps);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 闹钟和提醒
                case "android.permission.SCHEDULE_EXACT_ALARM": {
                    String permissionName = context.getString(R.string.common_permission_alarms_reminders);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.PICTURE_IN_PICTURE": {
                    // 画中画（视频播放的小窗口）
                    String permissionName = context.getString(R.string.common_permission_picture_in_picture);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                // 短信权限
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.SEND_SMS": {
                    String permissionName = context.getString(R.string.common_permission_sms);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }

                // 附近设备无线配网
                case "android.permission.NEARBY_WIFI_DEVICES": {
                    // NEARBY_WIFI_DEVICES (SDK 33 and later) and the three Bluetooth permissions
                    // (SDK 31 and later) resolve to the same nearby-devices label, so a mix shows
                    // one entry; on SDK 32 only the Bluetooth ones can contribute it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String permissionName = context.getString(R.string.common_permission_nearby_devices);
                        if (!nameList.contains(permissionName)) {
                            nameList.add(permissionName);
                        }
                    }
                    break;
                }

                // 蓝牙
                case "android.permission.BLUETOOTH_CONNECT":
                case "android.permission.BLUETOOTH_ADVERTISE":
                case "android.permission.BLUETOOTH_SCAN": {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        String permissionName = context.getString(R.string.common_permission_nearby_devices);
                        if (!nameList.contains(permissionName)) {
                            nameList.add(permissionName);
                        }
                    }
                    break;
                }

                case "android.permission.BIND_VPN_SERVICE": {
                    String permissionName = context.getString(R.string.common_permission_vpn);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
            }
        }
        // The list can be empty even for a non-empty input when every permission is unrecognised
        // or gated off for this SDK level.
        return nameList;
    }
}
