/*
 * Shows a minute wheel and a second wheel that start at the given total seconds, plus a sound
 * switch, all inside a data-bound layout. On save it combines the two wheels back into seconds and
 * passes that total, with the switch state, to the callback before closing. setCallBack must be
 * called before save is tapped, or the choice is discarded.
 */
package com.syvazo.module.settting.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iget.m4app.R;
import com.syvazo.dinnet.databinding.DataBindingBase;
import com.syvazo.module.BaseFragment;

import java.util.ArrayList;

/**
 * Picks a delay as minutes and seconds, plus whether it sounds (exit delay); save hands the
 * total seconds and the sound flag to the callback and closes the page.
 */
public class TimePicker2 extends BaseFragment {
    /**
     * The minute wheel holds 0–10, so the longest delay that can be picked is 10 min 59 s (659 s).
     */
    private static final int MAX_MINUTES = 10;
    private DataBindingBase binding;
    private ITimePickerCallBack callBack;

    public static TimePicker2 newInstance(String title, int time, boolean haveSound) {
        TimePicker2 fragment = new TimePicker2();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("time", time);
        bundle.putBoolean("haveSound", haveSound);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.timer_picker2, container, false);
        initData();
        return binding.getRoot();
    }

    @Override
    public void initData() {
        binding.includedTitleBar.commonBarTitle.setLocalText(getArguments().getString("title"));
        binding.includedTitleBar.commonBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        int time = getArguments().getInt("time");
        binding.timerPickerMin.setData(numbers(MAX_MINUTES));
        // The starting time is split into minutes and seconds: 125 s gives 2 min 5 s. A value
        // above the range is capped only in minutes, so 700 s starts at 10 min 40 s and saves as
        // 640 s if left unchanged.
        binding.timerPickerMin.setDefault(Math.min(time / 60, MAX_MINUTES));
        binding.timerPickerSeconds.setData(numbers(59));
        binding.timerPickerSeconds.setDefault(time % 60);
        binding.tvDeviceArmDisarmSound.setLocalText(getResources().getString(R.string.advanced_setting_device_sound));
        binding.switchDeviceArmDisarmSound.setOn(getArguments().getBoolean("haveSound"));
        binding.timerPickerSave.setLocalText(getResources().getString(R.string.sos_message_dialog_save));
        binding.timerPickerSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The selected wheel index is also its value, because numbers() starts its
                    // labels at 0. For example, 3 and 15 give 3 * 60 + 15 = 195 seconds.
                    callBack.getSelect(binding.timerPickerMin.getSelected() * 60 + binding.timerPickerSeconds.getSelected(),
                            binding.switchDeviceArmDisarmSound.isOn());
                }
                // The page closes on save even when there is no callback.
                removeSelf();
            }
        });
    }

    /**
     * The list includes max itself, giving max + 1 entries: numbers(59) gives "0" to "59".
     */
    private static ArrayList<String> numbers(int max) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    public void setCallBack(ITimePickerCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ITimePickerCallBack {
        void getSelect(int time, boolean haveSound);
    }
}
