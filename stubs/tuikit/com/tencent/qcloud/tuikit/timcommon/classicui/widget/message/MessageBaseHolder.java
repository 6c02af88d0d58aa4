// Stand-in for TUIKit's MessageBaseHolder: a row of the chat's message list. The constructor inflates
// the subclass's getVariableLayout() into the row's content frame (so subclasses can find its views
// in their own constructors); layoutViews binds a message and reports clicks on the content to the
// list's OnItemClickListener. Rows of plain MessageBaseHolders span the list's width (system notices).
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

public abstract class MessageBaseHolder<T extends TUIMessageBean> extends RecyclerView.ViewHolder {
    protected final FrameLayout msgContentFrame;
    protected OnItemClickListener onItemClickListener;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        msgContentFrame = itemView.findViewById(R.id.tuikit_msg_content_frame);
        int layout = getVariableLayout();
        if (msgContentFrame != null && layout != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(layout, msgContentFrame, true);
        }
    }

    /** The layout of this message's own content (0 for none). */
    public abstract int getVariableLayout();

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void layoutViews(T msg, int position) {
        View content = msgContentFrame != null ? msgContentFrame : itemView;
        content.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onMessageClick(v, msg);
        });
        content.setOnLongClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, msg);
            return onItemClickListener != null;
        });
    }
}
