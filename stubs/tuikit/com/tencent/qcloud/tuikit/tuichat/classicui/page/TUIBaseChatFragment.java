// Stand-in for TUIKit's TUIBaseChatFragment: the chat page. onCreateView makes the ChatView (title
// bar, a Compose notice slot, the message list, the input); initView wires the title bar and the
// list's adapter (createIMessageAdapter). Subclasses give the presenter and the chat; the presenter
// is detached when the fragment is destroyed.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;

public class TUIBaseChatFragment extends Fragment {
    protected View baseView;
    protected ChatView chatView;
    protected TitleBarLayout titleBar;
    protected ComposeView composeViewNotice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.tuikit_chat_fragment, container, false);
        chatView = baseView.findViewById(R.id.tuikit_chat_view);
        composeViewNotice = chatView.getNoticeView();
        return baseView;
    }

    protected void initView() {
        titleBar = chatView.getTitleBar();
        chatView.getMessageLayout().setAdapter(createIMessageAdapter());
    }

    protected MessageAdapter createIMessageAdapter() {
        return new MessageAdapter();
    }

    protected ChatPresenter getPresenter() {
        return null;
    }

    public ChatInfo getChatInfo() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatPresenter presenter = getPresenter();
        if (presenter != null) presenter.detach();
    }
}
