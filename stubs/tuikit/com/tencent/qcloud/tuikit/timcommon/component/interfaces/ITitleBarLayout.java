// Stand-in for TUIKit's ITitleBarLayout: what a title bar offers (the title, placed in the middle).
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public interface ITitleBarLayout {
    enum Position {
        MIDDLE
    }

    void setTitle(String title, Position position);
}
