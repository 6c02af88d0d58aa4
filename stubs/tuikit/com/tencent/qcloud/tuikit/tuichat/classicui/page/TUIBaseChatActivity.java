// Stand-in for TUIKit's TUIBaseChatActivity: a screen with one container (R.id.empty_view) for the
// chat fragment. It reads the chat extras ("chatType" 1 one-to-one / 2 group, "chatId", "chatName")
// into a ChatInfo (a GroupInfo for groups) and hands it to initChat.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;

public abstract class TUIBaseChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuikit_chat_activity);
        Intent intent = getIntent();
        int type = intent.getIntExtra("chatType", 0);
        ChatInfo chatInfo = type == 2 ? new GroupInfo() : new ChatInfo();
        chatInfo.setType(type);
        chatInfo.setId(intent.getStringExtra("chatId"));
        chatInfo.setChatName(intent.getStringExtra("chatName"));
        initChat(chatInfo);
    }

    public abstract void initChat(ChatInfo chatInfo);
}
