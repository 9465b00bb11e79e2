/*
 * Shows hour and minute wheels with labels like "7H" and "30Min", starting at the hour and minute
 * passed in the arguments. Save turns the selected labels back into numbers, passes them to the
 * callback and closes the fragment; close only removes it.
 */
package com.syvazo.zaltatec.ipc;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvazo.module.BaseDataBindingFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.WheelView;
import com.iget.m4app.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ZaltaTecSelectTimeFragment extends BaseDataBindingFragment {
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    @BindView(R.id.timer_picker_hour)
    WheelView timerPickerHour;


    @BindView(R.id.timer_picker_min)
    WheelView timerPickerMin;


    @BindView(R.id.timer_picker_save)
    LocalCustomButton timerPickerSave;

    private String title;
    private int hour;
    private int min;
    private final String hourSuffix = "H";
    private final String minSuffix = "Min";
    private final int hourCount = 24;
    private final int minuteCount = 60;

    private ArrayList<String> hourItems = new ArrayList<>();
    private ArrayList<String> minuteItems = new ArrayList<>();

    /**
     * Values go into the arguments Bundle and are read back in initData, so the fragment must be
     * created here for getArguments to be non-null.
     */
    public static ZaltaTecSelectTimeFragment newInstance(String title, int hour, int min) {
        ZaltaTecSelectTimeFragment instance = new ZaltaTecSelectTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("hour", hour);
        bundle.putInt("min", min);

        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public void initData() {
        super.initData();

        title = getArguments().getString("title");
        hour = getArguments().getInt("hour");
        min = getArguments().getInt("min");

        commonBarTitle.setLocalText(title);

        timerPickerSave.setLocalText(getResources().getString(R.string.sos_message_dialog_save));

        populateItems();
        setupPickers();
    }

    private void setupPickers() {
        timerPickerHour.setData(hourItems);
        // Items are built in order, so an index equals its value; a minute outside 0 to 59 is not
        // in the list and falls back to index 0.
        int hourIndex = hourItems.indexOf(hour + hourSuffix);
        timerPickerHour.setDefault(hourIndex);
        timerPickerMin.setData(minuteItems);
        int minuteIndex = minuteItems.contains(min + minSuffix) ? minuteItems.indexOf(min + minSuffix) : 0;
        timerPickerMin.setDefault(minuteIndex);
    }

    private void populateItems() {
        for (int i = 0; i < hourCount; i++) {
            // Produces "0H" to "23H" and "0Min" to "59Min".
            hourItems.add(i + hourSuffix);
        }
        for (int i = 0; i < minuteCount; i++) {
            minuteItems.add(i + minSuffix);
        }
    }


    @Override
    protected int provideContentViewLayoutId2() {
        return R.layout.heart_lai_select_time;
    }


    @OnClick(R.id.common_bar_close)
    public void toClose() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @OnClick(R.id.timer_picker_save)
    public void toSave() {

        // Without a callback, save does nothing and the fragment stays open.
        if (callBack != null) {
            // Strips the suffix at its last occurrence before parsing, so "15Min" becomes 15 and
            // "7H" becomes 7.
            int hourSelect = Integer.parseInt(timerPickerHour.getSelectedText().substring(0, timerPickerHour.getSelectedText().lastIndexOf(hourSuffix)));
            int minSelect = Integer.parseInt(timerPickerMin.getSelectedText().substring(0, timerPickerMin.getSelectedText().lastIndexOf(minSuffix)));
            callBack.getSelect(hourSelect, minSelect);
            removeSelf();
        }

    }

    /**
     * Serializable, so an implementation can be stored in a Bundle or other serialized state.
     */
    public interface ITimePickerCallBack extends Serializable {
        void getSelect(int hour, int min);
    }

    private ITimePickerCallBack callBack;

    public ITimePickerCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ITimePickerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared when the view is destroyed, so a save after that does nothing.
        callBack = null;
    }
}
