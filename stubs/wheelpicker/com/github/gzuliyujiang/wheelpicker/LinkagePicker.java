// Stand-in for the gzuliyujiang wheel picker's LinkagePicker: a bottom dialog with up to three
// linked wheels filled from a LinkageProvider, reporting the picked items on confirm.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkagePickedListener;

import java.util.Collections;
import java.util.List;

/**
 * Each level is a platform NumberPicker whose value indexes that level's list; moving the first
 * wheel refills the second, and through it the third, at index 0, and moving the second refills
 * the third at 0.
 */
public class LinkagePicker extends PickerDialog {
    private final NumberPicker firstWheel;
    private final NumberPicker secondWheel;
    private final NumberPicker thirdWheel;
    private LinkageProvider provider;
    private OnLinkagePickedListener onLinkagePickedListener;
    private List<?> firstData = Collections.emptyList();
    private List<?> secondData = Collections.emptyList();
    private List<?> thirdData = Collections.emptyList();

    public LinkagePicker(Activity activity) {
        super(activity);
        LinearLayout wheels = new LinearLayout(activity);
        firstWheel = newWheel(wheels);
        secondWheel = newWheel(wheels);
        thirdWheel = newWheel(wheels);
        addWheels(wheels);
        ViewGroup.LayoutParams params = wheels.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        firstWheel.setOnValueChangedListener((picker, oldValue, newValue) -> fillSecond(0));
        secondWheel.setOnValueChangedListener((picker, oldValue, newValue) -> fillThird(0));
    }

    private static NumberPicker newWheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(parent.getContext());
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setData(LinkageProvider provider) {
        this.provider = provider;
        firstWheel.setVisibility(provider.firstLevelVisible() ? View.VISIBLE : View.GONE);
        thirdWheel.setVisibility(provider.thirdLevelVisible() ? View.VISIBLE : View.GONE);
        firstData = provider.provideFirstData();
        fill(firstWheel, firstData, provider.findFirstIndex(null));
        fillSecond(provider.findSecondIndex(firstWheel.getValue(), null));
    }

    public void setOnLinkagePickedListener(OnLinkagePickedListener listener) {
        onLinkagePickedListener = listener;
    }

    private void fillSecond(int index) {
        secondData = firstData.isEmpty() ? Collections.emptyList() : provider.linkageSecondData(firstWheel.getValue());
        fill(secondWheel, secondData, index);
        fillThird(provider.findThirdIndex(firstWheel.getValue(), secondWheel.getValue(), null));
    }

    private void fillThird(int index) {
        thirdData = secondData.isEmpty() ? Collections.emptyList() : provider.linkageThirdData(firstWheel.getValue(), secondWheel.getValue());
        fill(thirdWheel, thirdData, index);
    }

    /** Shows the items' text on the wheel; the wheel's value is the selected item's index. */
    private static void fill(NumberPicker wheel, List<?> data, int index) {
        // An empty level still gets one blank label (range 0..0), and selected() reports null for
        // it; the index is clamped, so 5 on three items selects 2.
        String[] labels = new String[Math.max(1, data.size())];
        labels[0] = "";
        for (int i = 0; i < data.size(); i++) {
            labels[i] = String.valueOf(data.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(index, labels.length - 1)));
    }

    private static Object selected(NumberPicker wheel, List<?> data) {
        return data.isEmpty() ? null : data.get(wheel.getValue());
    }

    @Override
    protected void onConfirm() {
        if (onLinkagePickedListener != null && provider != null) {
            onLinkagePickedListener.onLinkagePicked(
                    selected(firstWheel, firstData), selected(secondWheel, secondData), selected(thirdWheel, thirdData));
        }
    }
}
