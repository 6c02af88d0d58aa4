// Stand-in for TUIKit's conversation list page: the logged-in user's conversations from the IM
// stand-in (pinned first, then the newest), each with its name, its last message and its unread
// count, kept current through the conversation listener. A tap calls onConversationClick (override
// it to open the app's chat; by default the chat is asked of TUICore.startActivity). A long press
// offers the entries registered under "ConversationPopMenuExtensionClassicID" (their listener gets
// "conversationId" and "isTop") and "删除会话".
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.os.Bundle;
import androidx.core.text.HtmlCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each reload asks for the whole list in one request and replaces every row. It runs on each
 * resume and on both conversation-listener callbacks, and a failed request empties the list. The
 * listener is added in onViewCreated and removed in onDestroyView, so it only runs while a view
 * exists. Rows show no message time, and the avatar is text, where TUIKit's own list shows an
 * avatar image and a time.
 */
public class TUIConversationFragment extends Fragment {
    private final ConversationAdapter adapter = new ConversationAdapter();

    private final V2TIMConversationListener listener = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            reload();
        }

        @Override
        public void onConversationDeleted(List<String> conversationIDList) {
            reload();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.tuikit_conversation_fragment, container, false);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        V2TIMManager.getConversationManager().addConversationListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        V2TIMManager.getConversationManager().removeConversationListener(listener);
    }

    private void reload() {
        V2TIMManager.getConversationManager().getConversationListByFilter(new V2TIMConversationListFilter(), 0, Integer.MAX_VALUE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        adapter.setItems(result.getConversationList());
                    }

                    @Override
                    public void onError(int code, String desc) {
                        adapter.setItems(new ArrayList<>());
                    }
                });
    }

    /** A conversation was tapped: asks TUICore for the chat screen with the chat extras. */
    protected void onConversationClick(V2TIMConversation conversation) {
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", group ? 2 : 1);
        bundle.putString("chatId", group ? conversation.getGroupID() : conversation.getUserID());
        bundle.putString("chatName", conversation.getShowName());
        TUICore.startActivity(group ? "TUIGroupChatActivity" : "TUIC2CChatActivity", bundle);
    }

    private void showMenu(View anchor, V2TIMConversation conversation) {
        Map<String, Object> param = new HashMap<>();
        param.put("conversationId", conversation.getConversationID());
        param.put("isTop", conversation.isPinned());
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        for (TUIExtensionInfo info : TUICore.getExtensionList("ConversationPopMenuExtensionClassicID", param)) {
            menu.getMenu().add(info.getText()).setOnMenuItemClickListener(item -> {
                if (info.getExtensionListener() != null) info.getExtensionListener().onClicked(param);
                return true;
            });
        }
        menu.getMenu().add("删除会话").setOnMenuItemClickListener(item -> {
            V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationID(), null);
            return true;
        });
        menu.show();
    }

    private final class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<V2TIMConversation> items = new ArrayList<>();

        void setItems(List<V2TIMConversation> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuikit_conversation_item, parent, false);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            V2TIMConversation c = items.get(position);
            View row = holder.itemView;
            // The avatar text is the first code point rather than the first char, so a name
            // starting with an emoji keeps it whole; an empty or null name shows "?".
            String name = c.getShowName() == null ? "" : c.getShowName();
            ((TextView) row.findViewById(R.id.tuikit_conversation_avatar)).setText(name.isEmpty() ? "?" : name.substring(0, name.offsetByCodePoints(0, 1)));
            ((TextView) row.findViewById(R.id.tuikit_conversation_name)).setText(name);
            ((TextView) row.findViewById(R.id.tuikit_conversation_last)).setText(
                    HtmlCompat.fromHtml(ChatMessageParser.getDisplayString(c.getLastMessage()), HtmlCompat.FROM_HTML_MODE_LEGACY));
            TextView unread = row.findViewById(R.id.tuikit_conversation_unread);
            unread.setText(c.getUnreadCount() > 99 ? "99+" : String.valueOf(c.getUnreadCount()));
            unread.setVisibility(c.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            row.setBackgroundColor(c.isPinned() ? 0xFFF2F2F2 : 0xFFFFFFFF);
            row.setOnClickListener(v -> onConversationClick(c));
            row.setOnLongClickListener(v -> {
                showMenu(v, c);
                return true;
            });
        }
    }
}
