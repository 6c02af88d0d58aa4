// Stand-in for TUIKit's MessageAdapter: the chat's message list. Each message is drawn by the holder
// registered for its bean class (TUIChatConfigs.registerCustomMessage), built with the row view:
// a MessageContentHolder gets a row with avatar and bubble, any other holder a full-width row.
// Text and unregistered messages are drawn by TextMessageHolder.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TUIMessageBean> items = new ArrayList<>();
    private final List<Class<? extends RecyclerView.ViewHolder>> holderTypes = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MessageAdapter() {
        holderTypes.add(TextMessageHolder.class);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        notifyDataSetChanged();
    }

    public void setItems(List<TUIMessageBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(TUIMessageBean bean) {
        items.add(bean);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(TUIMessageBean bean) {
        int i = items.indexOf(bean);
        if (i < 0) return;
        items.remove(i);
        notifyItemRemoved(i);
    }

    /** Replaces the item with the same message ID. */
    public void updateItem(TUIMessageBean bean) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() != null && items.get(i).getId().equals(bean.getId())) {
                items.set(i, bean);
                notifyItemChanged(i);
            }
        }
    }

    public TUIMessageBean getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends RecyclerView.ViewHolder> holder = TUIChatConfigs.getCustomMessageHolderClass(items.get(position).getClass());
        if (holder == null) return 0;
        int type = holderTypes.indexOf(holder);
        if (type < 0) {
            holderTypes.add(holder);
            type = holderTypes.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Class<? extends RecyclerView.ViewHolder> holder = holderTypes.get(viewType);
        int row = MessageContentHolder.class.isAssignableFrom(holder) ? R.layout.tuikit_message_content_item : R.layout.tuikit_message_base_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(row, parent, false);
        try {
            return holder.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + holder.getName() + "(View)", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MessageBaseHolder)) return;
        MessageBaseHolder<TUIMessageBean> h = (MessageBaseHolder<TUIMessageBean>) holder;
        h.setOnItemClickListener(onItemClickListener);
        h.layoutViews(items.get(position), position);
    }
}
