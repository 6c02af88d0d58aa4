// Stand-in for TUIKit's InputView: a text field with a send button (text goes out through the
// presenter) and a "+" button that opens the more panel. The panel's entries call the
// BottomMoreActionListener: camera, album, video, red packet, transfer (one-to-one chats only) and
// business card. Photo, camera and video sending are host features the IM stand-in lacks: logged.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.input;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class InputView extends LinearLayout {
    private static final String TAG = "InputView";

    public interface BottomMoreActionListener {
        void clickCamera();

        void clickPhoto();

        void clickVideo();

        void clickRedpacket();

        void clickTransfer();

        void clickIDCard();
    }

    private final EditText editText;
    private final LinearLayout morePanel;
    private ChatPresenter presenter;
    private BottomMoreActionListener moreActionListener;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tuikit_input_view, this, true);
        editText = findViewById(R.id.tuikit_input_text);
        morePanel = findViewById(R.id.tuikit_more_panel);
        findViewById(R.id.tuikit_input_send).setOnClickListener(v -> send());
        findViewById(R.id.tuikit_input_more).setOnClickListener(v ->
                morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public void setMoreActionListener(BottomMoreActionListener listener) {
        this.moreActionListener = listener;
    }

    /** Fills the more panel for the chat's type. */
    public void setChatInfo(ChatInfo chatInfo) {
        morePanel.removeAllViews();
        addMore("拍照", () -> moreActionListener.clickCamera());
        addMore("相册", () -> moreActionListener.clickPhoto());
        addMore("视频", () -> moreActionListener.clickVideo());
        addMore("红包", () -> moreActionListener.clickRedpacket());
        if (chatInfo.getType() != 2) addMore("转账", () -> moreActionListener.clickTransfer());
        addMore("名片", () -> moreActionListener.clickIDCard());
    }

    private void addMore(String text, Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        item.setPadding(0, pad, 0, pad);
        item.setOnClickListener(v -> {
            morePanel.setVisibility(GONE);
            if (moreActionListener != null) action.run();
        });
        morePanel.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void send() {
        String text = editText.getText().toString().trim();
        if (text.isEmpty() || presenter == null) return;
        presenter.sendTextMessage(text);
        editText.setText("");
    }

    public void appendText(String text) {
        if (text != null) editText.append(text);
    }

    /** Mentions a group member: appends "@name " to the text (the IM stand-in keeps no mention list). */
    public void addInputText(String name, String id) {
        editText.append("@" + name + " ");
    }

    public void startCaptureCheckPermission() {
        TUIChatLog.i(TAG, "taking a photo to send is a host feature not available here");
    }

    public void startSendPhoto(Activity activity) {
        TUIChatLog.i(TAG, "sending a photo is a host feature not available here");
    }

    public void startVideoRecordCheckPermission() {
        TUIChatLog.i(TAG, "recording a video to send is a host feature not available here");
    }
}
