// Stand-in for TUIKit's OnItemClickListener: what the chat's message list reports. The stand-in's
// holders report message clicks and long clicks and avatar clicks and long clicks; the others are
// kept for the app's overrides (the stand-in has no revoke re-edit, call recall, text selection or
// read receipts).
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import android.view.View;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public interface OnItemClickListener {
    default void onMessageClick(View view, TUIMessageBean messageBean) {}

    default void onMessageLongClick(View view, TUIMessageBean messageBean) {}

    default void onUserIconClick(View view, TUIMessageBean messageBean) {}

    default void onUserIconLongClick(View view, TUIMessageBean messageBean) {}

    default void onReEditRevokeMessage(View view, TUIMessageBean messageBean) {}

    default void onRecallClick(View view, TUIMessageBean messageBean) {}

    default void onTextSelected(View view, int position, TUIMessageBean messageBean) {}

    default void onMessageReadStatusClick(View view, TUIMessageBean messageBean) {}
}
