// Stand-in for the gzuliyujiang wheel picker's DatePicker: a bottom dialog holding a
// DateWheelLayout that reports the picked date on confirm.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.ViewGroup;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

/**
 * setBodyWidth keeps the dp value for getBodyWidth but sizes the wheels in pixels, dp × density:
 * 300 on a density-3 screen gives 900 px.
 */
public class DatePicker extends PickerDialog {
    private final DateWheelLayout wheelLayout;
    private OnDatePickedListener onDatePickedListener;
    private int bodyWidth;

    public DatePicker(Activity activity) {
        super(activity);
        wheelLayout = new DateWheelLayout(activity);
        addWheels(wheelLayout);
    }

    public DateWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public int getBodyWidth() {
        return bodyWidth;
    }

    /** Sets the width of the wheels in dp. */
    public void setBodyWidth(int bodyWidth) {
        this.bodyWidth = bodyWidth;
        ViewGroup.LayoutParams params = wheelLayout.getLayoutParams();
        params.width = (int) (bodyWidth * getContext().getResources().getDisplayMetrics().density);
        wheelLayout.setLayoutParams(params);
    }

    public void setBackgroundResource(int resId) {
        bodyView.setBackgroundResource(resId);
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        onDatePickedListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (onDatePickedListener != null) {
            onDatePickedListener.onDatePicked(wheelLayout.getSelectedYear(), wheelLayout.getSelectedMonth(), wheelLayout.getSelectedDay());
        }
    }
}
