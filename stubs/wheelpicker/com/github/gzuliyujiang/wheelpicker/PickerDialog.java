// Stand-in for the gzuliyujiang wheel picker's dialog base: a bottom dialog with cancel, title and
// confirm above the picker's wheels. (The pickers are Java so Kotlin callers may use both the
// property and the getter/setter forms, as this app does.)
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Everything is built in code: a white vertical body whose first row, 48 dp high (three times the
 * 16 dp padding), holds cancel at the start, the title centred and confirm at the end; addWheels
 * appends below it.
 */
public abstract class PickerDialog extends Dialog {
    protected final LinearLayout bodyView;
    private final TextView titleView;

    PickerDialog(Activity activity) {
        super(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        bodyView = new LinearLayout(activity);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        bodyView.setBackgroundColor(Color.WHITE);
        FrameLayout header = new FrameLayout(activity);
        TextView cancelView = headerButton(activity, android.R.string.cancel, padding);
        cancelView.setOnClickListener(v -> dismiss());
        TextView confirmView = headerButton(activity, android.R.string.ok, padding);
        confirmView.setOnClickListener(v -> {
            onConfirm();
            dismiss();
        });
        titleView = new TextView(activity);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        header.addView(cancelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        header.addView(confirmView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        bodyView.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 3));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(bodyView);
    }

    private static TextView headerButton(Activity activity, int textId, int padding) {
        TextView view = new TextView(activity);
        view.setText(textId);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /** Adds the picker's wheels under the header, centred. */
    protected void addWheels(View wheels) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bodyView.addView(wheels, params);
    }

    /** Called when the user confirms, before the dialog closes. */
    protected abstract void onConfirm();

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void show() {
        // Set after super.show() on each showing: bottom of the screen, full width, transparent
        // window background.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
