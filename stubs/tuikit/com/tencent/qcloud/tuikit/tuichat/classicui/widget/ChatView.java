// Stand-in for TUIKit's ChatView: the chat's title bar, a Compose notice slot, the message list and
// the input. setPresenter connects them to a ChatPresenter; setChatInfo sets the title and the input
// (hidden when TUIChatConfigs' general config turns the main page input bar off).
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;

public class ChatView extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ComposeView noticeView;
    private final MessageRecyclerView messageLayout;
    private final InputView inputLayout;

    /** Told the other side's typing state; the IM stand-in sends none, so it has nothing to show. */
    public final ChatPresenter.TypingListener mTypingListener = typing -> { };

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tuikit_chat_view, this, true);
        titleBar = findViewById(R.id.tuikit_title_bar);
        noticeView = findViewById(R.id.tuikit_notice);
        messageLayout = findViewById(R.id.tuikit_message_list);
        inputLayout = findViewById(R.id.tuikit_input);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ComposeView getNoticeView() {
        return noticeView;
    }

    public MessageRecyclerView getMessageLayout() {
        return messageLayout;
    }

    public InputView getInputLayout() {
        return inputLayout;
    }

    public void setPresenter(ChatPresenter presenter, InputView.BottomMoreActionListener moreActionListener) {
        messageLayout.setPresenter(presenter);
        inputLayout.setPresenter(presenter);
        inputLayout.setMoreActionListener(moreActionListener);
        if (presenter == null) return;
        presenter.setChatView(this);
        presenter.setMessageListAdapter((MessageAdapter) messageLayout.getAdapter());
    }

    public void setChatInfo(ChatInfo chatInfo) {
        if (chatInfo == null) return;
        String name = chatInfo.getChatName();
        titleBar.setTitle(name == null || name.isEmpty() ? chatInfo.getId() : name, ITitleBarLayout.Position.MIDDLE);
        inputLayout.setChatInfo(chatInfo);
        inputLayout.setVisibility(TUIChatConfigs.getGeneralConfig().isEnableMainPageInputBar() ? VISIBLE : GONE);
    }
}
