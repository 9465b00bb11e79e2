package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PinnedHeaderListView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home-arm / entry delay page (fields bound by DefineHomeArmFragment_ViewBinding). Opened with
 * true from advanced settings it edits the entry delay, with false from device settings it is
 * the home-arm page; while it is open the home page does not mark home arm as configured.
 */
public class DefineHomeArmFragment extends BaseFragment {

    // Entry delay choices in seconds.
    private static final int[] ENTRY_DELAYS = {0, 10, 20, 30, 40, 50, 60, 90, 120};

    ImageView commonBarBack;
    LocalTextView commonBarTitle;
    LocalTextView definehomearmDescription;
    PinnedHeaderListView definehomearListview;
    LocalCustomButton definehomearmConfirm;
    TextView entryDelayText;
    RelativeLayout entryDelayTime;
    LocalTextView definehomearmHint;

    private int entryDelay;
    private Unbinder unbinder;

    public static DefineHomeArmFragment newInstance(boolean isEntryDelay) {
        DefineHomeArmFragment fragment = new DefineHomeArmFragment();
        Bundle b = new Bundle();
        b.putBoolean("isEntryDelay", isEntryDelay);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.define_home_arm_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private boolean isEntryDelay() {
        return getArguments().getBoolean("isEntryDelay");
    }

    @Override
    public void initData() {
        super.initData();
        definehomearmConfirm.setLocalText(getResources().getString(R.string.save));
        if (isEntryDelay()) {
            commonBarTitle.setLocalText(getResources().getString(R.string.entry_delay));
            definehomearmDescription.setLocalText(getResources().getString(R.string.entry_delay_description));
            definehomearmHint.setLocalText(getResources().getString(R.string.entry_delay_hint));
            MultiDataEntry entry = CommonDataUtil.getInstance().getMultiDataEntry();
            if (entry != null && entry.getResult() != null && entry.getResult().getAdvanced_setting() != null) {
                entryDelay = entry.getResult().getAdvanced_setting().getEntrydelay();
            }
            entryDelayText.setText(entryDelay + "s");
        } else {
            commonBarTitle.setLocalText(getResources().getString(R.string.define_home_arm));
            definehomearmDescription.setLocalText(getResources().getString(R.string.define_home_arm_description));
            definehomearmHint.setLocalText(getResources().getString(R.string.define_home_arm_hint));
            entryDelayTime.setVisibility(View.GONE);
        }
    }

    public void toBack() {
        removeSelf();
    }

    public void toTimerPicker() {
        ArrayList<String> x = new ArrayList<>();
        int selectPosition = 0;
        for (int i = 0; i < ENTRY_DELAYS.length; i++) {
            if (ENTRY_DELAYS[i] == entryDelay) {
                selectPosition = i;
            }
            x.add(ENTRY_DELAYS[i] + "s");
        }
        TimePicker tp = TimePicker.newInstance(StringUtils.localize(getResources().getString(R.string.entry_delay)), x, selectPosition);
        tp.setCallBack(new TimePicker.ITimePickerCallBack() {
            @Override
            public void getSelect(String msg, int index) {
                entryDelay = ENTRY_DELAYS[index];
                entryDelayText.setText(msg);
            }
        });
        getDelegateActivity().addCommonFragment(tp);
    }

    public void toSave() {
        if (!isEntryDelay()) {
            removeSelf();
            return;
        }
        showLoadingFragment(1);
        ApiProvider.getApi().getSetEntryDelayCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                MessageIdUtil.getMessageId(), entryDelay).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                if (response.body() != null && response.body().getStatus() == 1) {
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().setEntrydelay(entryDelay);
                    removeSelf();
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
