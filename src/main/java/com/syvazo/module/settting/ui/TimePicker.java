/*
 * Shows a fragment with a title bar and a WheelView list of values that opens at a given index.
 * newInstance stores the title, list and index as arguments; onCreateView binds the views, and
 * initData copies the arguments into them. Save reports the selected text and index to the
 * callback and removes the fragment, while close removes it through the delegate activity.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.WheelView;
import com.iget.m4app.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TimePicker extends BaseFragment {
    private String title;
    private ArrayList mData;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.timer_picker)
    WheelView timerPicker;
    @BindView(R.id.timer_picker_save)
    LocalCustomButton timerPickerSave;
    private int defaultIndex;
    private ITimePickerCallBack callBack;
    private Unbinder unbinder;

    public static TimePicker newInstance(String title, ArrayList arrays, int def) {
        TimePicker loginFragment = new TimePicker();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // Stored with putParcelableArrayList, so every element must be Parcelable.
        bundle.putParcelableArrayList("data", arrays);
        bundle.putInt("defaultIndex", def);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.timer_picker, container, false);
        // Binding must come before initData, which writes to the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        title = getArguments().getString("title");
        mData = getArguments().getParcelableArrayList("data");
        commonBarTitle.setLocalText(title);
        // Defaults to 0 when the argument is absent.
        defaultIndex = getArguments().getInt("defaultIndex");
        timerPicker.setData(mData);
        timerPicker.setDefault(defaultIndex);
        timerPickerSave.setLocalText(getResources().getString(R.string.sos_message_dialog_save));
    }

    public ITimePickerCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ITimePickerCallBack callBack) {
        this.callBack = callBack;
    }

    @OnClick(R.id.common_bar_close)
    public void toClose() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.timer_picker_save)
    public void toSave() {
        // Without a callback, save does nothing and the fragment stays open.
        if (callBack != null) {
            callBack.getSelect(timerPicker.getSelectedText(), timerPicker.getSelected());
            removeSelf();
        }
    }

    /**
     * getSelect receives the wheel's selected text and its index together.
     */
    public interface ITimePickerCallBack extends Serializable {
        void getSelect(String text, int index);
    }
}
