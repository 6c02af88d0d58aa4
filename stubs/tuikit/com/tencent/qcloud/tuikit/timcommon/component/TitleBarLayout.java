// Stand-in for TUIKit's chat title bar: a back icon (finishes the screen), a header with the title and
// an optional user number (its click is the header click), and a right icon (hidden; the stand-in
// has no chat settings screen).
package com.tencent.qcloud.tuikit.timcommon.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final ImageView leftIcon;
    private final View header;
    private final TextView title;
    private final TextView userId;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tuikit_title_bar, this, true);
        leftIcon = findViewById(R.id.tuikit_title_back);
        header = findViewById(R.id.tuikit_title_header);
        title = findViewById(R.id.tuikit_title_text);
        userId = findViewById(R.id.tuikit_title_user_id);
        rightIcon = findViewById(R.id.tuikit_title_right);
        leftIcon.setOnClickListener(v -> {
            Activity activity = activity(getContext());
            if (activity != null) activity.finish();
        });
    }

    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override
    public void setTitle(String text, Position position) {
        title.setText(text);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    /** Shows the user's number under the title. */
    public void updateUserId(String id) {
        userId.setText(id);
        userId.setVisibility(id == null || id.isEmpty() ? GONE : VISIBLE);
    }

    public void setOnLeftHeaderClickListener(View.OnClickListener listener) {
        header.setOnClickListener(listener);
    }
}
