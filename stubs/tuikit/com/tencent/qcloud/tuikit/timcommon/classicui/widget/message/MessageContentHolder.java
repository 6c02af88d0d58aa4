// Stand-in for TUIKit's MessageContentHolder: a chat row with the sender's avatar (the first letter
// of the nickname), the sender's name in group chats, and the content in a bubble on the left
// (others) or right (self). layoutViews draws those, then calls layoutVariableViews for the content.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public abstract class MessageContentHolder<T extends TUIMessageBean> extends MessageBaseHolder<T> {
    private final TextView leftAvatar;
    private final TextView rightAvatar;
    private final TextView leftName;
    private final TextView rightName;
    private final LinearLayout column;

    public MessageContentHolder(View itemView) {
        super(itemView);
        leftAvatar = itemView.findViewById(R.id.tuikit_left_avatar);
        rightAvatar = itemView.findViewById(R.id.tuikit_right_avatar);
        leftName = itemView.findViewById(R.id.tuikit_left_name);
        rightName = itemView.findViewById(R.id.tuikit_right_name);
        column = itemView.findViewById(R.id.tuikit_msg_column);
    }

    public abstract void layoutVariableViews(T msg, int position);

    /**
     * TUIKit's own holder also loads a picture avatar from the face URL and shows the send status
     * and read receipts; this stub sets only the letter avatar, the names, the bubble and its
     * padding.
     */
    @Override
    public void layoutViews(T msg, int position) {
        super.layoutViews(msg, position);
        boolean self = msg != null && msg.isSelf();
        boolean group = msg != null && msg.getGroupId() != null;
        String name = msg == null || msg.getV2TIMMessage() == null ? "" : msg.getV2TIMMessage().getNickName();
        if (name == null || name.isEmpty()) name = msg == null || msg.getSender() == null ? "" : msg.getSender();
        String letter = name.isEmpty() ? "?" : name.substring(0, name.offsetByCodePoints(0, 1));
        TextView avatar = self ? rightAvatar : leftAvatar;
        avatar.setText(letter);
        avatar.setVisibility(View.VISIBLE);
        (self ? leftAvatar : rightAvatar).setVisibility(View.INVISIBLE);
        leftName.setText(name);
        rightName.setText(name);
        leftName.setVisibility(group && !self ? View.VISIBLE : View.GONE);
        rightName.setVisibility(group && self ? View.VISIBLE : View.GONE);
        column.setGravity(self ? Gravity.END : Gravity.START);
        avatar.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, msg);
        });
        avatar.setOnLongClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onUserIconLongClick(v, msg);
            return onItemClickListener != null;
        });
        msgContentFrame.setBackgroundResource(self ? R.drawable.tuikit_bubble_self : R.drawable.tuikit_bubble_other);
        int pad = Math.round(10 * itemView.getResources().getDisplayMetrics().density);
        msgContentFrame.setPadding(pad, pad, pad, pad);
        layoutVariableViews(msg, position);
    }

    /** Replaces the bubble's background (0: none). */
    public void setMessageBubbleBackground(int resId) {
        msgContentFrame.setBackgroundResource(resId);
    }

    public void setMessageBubbleZeroPadding() {
        msgContentFrame.setPadding(0, 0, 0, 0);
    }

    /** Hides the name shown above one's own messages in group chats. */
    public void resetRightName() {
        rightName.setVisibility(View.GONE);
    }
}
