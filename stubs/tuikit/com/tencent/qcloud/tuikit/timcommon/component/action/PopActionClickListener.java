// Stand-in for TUIKit's PopActionClickListener: a pop menu entry was picked (its index and its PopMenuAction).
package com.tencent.qcloud.tuikit.timcommon.component.action;

public interface PopActionClickListener {
    void onActionClick(int index, Object data);
}
