// Stand-in for TUIKit's TUIGroupChatFragment. The app's group chat page (CustomTUIGroupChatFragment)
// replaces it and only borrows its name for log tags.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

public class TUIGroupChatFragment extends TUIBaseChatFragment {
}
