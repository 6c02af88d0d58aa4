// Part of the TUIKit stand-in: draws a text message, or any message without a registered holder,
// as the bean's extra text in a bubble.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.view.View;
import android.widget.TextView;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;

public class TextMessageHolder extends MessageContentHolder<TUIMessageBean> {
    private final TextView text;

    public TextMessageHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.tuikit_msg_text);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.tuikit_message_text;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        text.setText(msg == null ? "" : msg.getExtra());
    }
}
