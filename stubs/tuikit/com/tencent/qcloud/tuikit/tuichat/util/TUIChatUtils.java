// Stand-in for TUIKit's TUIChatUtils: chat type checks (ChatInfo type 1 one-to-one, 2 group).
package com.tencent.qcloud.tuikit.tuichat.util;

public class TUIChatUtils {
    public static boolean isC2CChat(int chatType) {
        return chatType == 1;
    }

    public static boolean isGroupChat(int chatType) {
        return chatType == 2;
    }
}
