// Stand-in for TUIKit's MessageRecyclerView: the chat's message list (newest at the bottom, follows
// new messages). showItemPopMenu offers copy (text), delete, and for group owners and admins
// "撤回", which goes to the group presenter's action listener.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;

public class MessageRecyclerView extends RecyclerView {
    private OnItemClickListener onItemClickListener;
    private ChatPresenter presenter;
    private int selectedPosition = -1;

    private final AdapterDataObserver followNewest = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            scrollToNewest();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            scrollToNewest();
        }
    };

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    private void scrollToNewest() {
        Adapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter<?> old = getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(followNewest);
        super.setAdapter(adapter);
        if (adapter == null) return;
        adapter.registerAdapterDataObserver(followNewest);
        if (adapter instanceof MessageAdapter) ((MessageAdapter) adapter).setOnItemClickListener(onItemClickListener);
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (getAdapter() instanceof MessageAdapter) ((MessageAdapter) getAdapter()).setOnItemClickListener(listener);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** The row the next pop menu is for. */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void showItemPopMenu(TUIMessageBean bean, View anchor) {
        if (bean == null || anchor == null) return;
        // A plain Android PopupMenu with at most three entries (copy, delete, recall), fewer than
        // TUIKit's own message pop menu, which also offers actions such as forward, multi-select
        // and reply.
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        if (bean.getMsgType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            menu.getMenu().add("复制").setOnMenuItemClickListener(item -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", bean.getExtra()));
                return true;
            });
        }
        if (presenter != null) {
            menu.getMenu().add("删除").setOnMenuItemClickListener(item -> {
                presenter.deleteMessage(bean);
                return true;
            });
        }
        if (presenter instanceof GroupChatPresenter) {
            GroupChatPresenter group = (GroupChatPresenter) presenter;
            // In this stub, recall is offered only when isAdmin() is true, and it goes to the
            // app's group action listener; TUIKit's own list also lets users recall their own
            // messages through its presenter.
            if (group.isAdmin() && group.getGroupActionListener() != null) {
                menu.getMenu().add("撤回").setOnMenuItemClickListener(item -> {
                    group.getGroupActionListener().onAdminRevokeMessage(bean);
                    return true;
                });
            }
        }
        if (menu.getMenu().size() > 0) menu.show();
    }
}
