/*
 * Runs one page in two modes chosen by the isEntryDelay argument. In entry-delay mode it shows the
 * cached delay, lets the user pick another value from ENTRY_DELAYS in a TimePicker, and on save
 * sends it and writes it back into the cached device data. In home-arm mode it loads the device's
 * accessories, groups them by type name into sections of a pinned-header list whose check boxes
 * edit each accessory's homearm flag in place, and on save sends the ids of the checked ones and
 * marks home arm as set in the cache. Either save closes the page only on status 1.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.HomeArmStatueEntry;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PinnedHeaderListView;
import com.syvazo.ui.SectionedAdapter;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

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

    /**
     * Null until onCreateView binds them and again after onDestroyView, which is why initData runs
     * only after binding.
     */
    ImageView commonBarBack;
    LocalTextView commonBarTitle;
    LocalTextView definehomearmDescription;
    PinnedHeaderListView definehomearListview;
    LocalCustomButton definehomearmConfirm;
    TextView entryDelayText;
    RelativeLayout entryDelayTime;
    LocalTextView definehomearmHint;

    /**
     * Seconds; stays 0 when the cache has no advanced settings, and is changed afterwards only by
     * the picker callback.
     */
    private int entryDelay;
    // The home-arm page's accessories, grouped by type name (a section each).
    private final LinkedHashMap<String, List<HomeArmStatueEntry.ResultBean>> groups = new LinkedHashMap<>();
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

    /**
     * Reads the argument set by newInstance, so the fragment has to be created through it, or
     * getArguments is null.
     */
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
                // Seeded from the cached device data, which toSave updates after a successful
                // send, so reopening the page shows the saved value.
                entryDelay = entry.getResult().getAdvanced_setting().getEntrydelay();
            }
            entryDelayText.setText(entryDelay + "s");
        } else {
            commonBarTitle.setLocalText(getResources().getString(R.string.define_home_arm));
            definehomearmDescription.setLocalText(getResources().getString(R.string.define_home_arm_description));
            definehomearmHint.setLocalText(getResources().getString(R.string.define_home_arm_hint));
            // The delay row is hidden in home-arm mode, and entry-delay mode never loads
            // accessories.
            entryDelayTime.setVisibility(View.GONE);
            loadHomeArm();
        }
    }

    private void loadHomeArm() {
        showLoadingFragment(1);
        ApiProvider.getApi().getHomeArmStatusCall(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<HomeArmStatueEntry>() {
            @Override
            public void onResponse(Call<HomeArmStatueEntry> call, Response<HomeArmStatueEntry> response) {
                closeLoadingFragment();
                // A null view means the page closed while the call was running; this is reported
                // like a failed response and the list is left alone.
                if (response.body() == null || response.body().getStatus() != 1 || getView() == null) {
                    showErrorToast();
                    return;
                }
                // Rebuilt from scratch, so a reload replaces ticks that were not yet saved.
                groups.clear();
                if (response.body().getResult() != null) {
                    for (HomeArmStatueEntry.ResultBean plugin : response.body().getResult()) {
                        String type = CommonDataUtil.getInstance().getASKNameByBSType(String.valueOf(plugin.getStype()));
                        // When no type name is known, the numeric stype as text is used instead,
                        // so unknown types still get their own section.
                        type = type == null ? String.valueOf(plugin.getStype()) : type;
                        // LinkedHashMap keeps first-seen order, so sections follow the order in
                        // which each type first appears: stypes A, B, A give section A with two
                        // rows, then section B with one.
                        if (!groups.containsKey(type)) {
                            groups.put(type, new ArrayList<HomeArmStatueEntry.ResultBean>());
                        }
                        groups.get(type).add(plugin);
                    }
                }
                definehomearListview.setAdapter(new HomeArmAdapter());
            }

            @Override
            public void onFailure(Call<HomeArmStatueEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    /** Sections by accessory type; a row's check box tells whether the accessory stays armed in home arm. */
    private class HomeArmAdapter extends SectionedAdapter {
        private List<HomeArmStatueEntry.ResultBean> section(int section) {
            // Copies the values in insertion order on each call; the header view copies keySet in
            // the same order, so section i's header matches its rows.
            return new ArrayList<>(groups.values()).get(section);
        }

        @Override
        public int getSectionCount() {
            return groups.size();
        }

        @Override
        public int getCountForSection(int section) {
            return section(section).size();
        }

        @Override
        public Object getItem(int section, int position) {
            return section(section).get(position);
        }

        @Override
        public long getItemId(int section, int position) {
            return position;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            final HomeArmStatueEntry.ResultBean plugin = section(section).get(position);
            CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
            row.setText(plugin.getName());
            row.setCompoundDrawablesWithIntrinsicBounds(CommonDataUtil.getInstance().getRIconByBigIDAndSType("", plugin.getStype()), 0, 0, 0);
            // The old listener is removed before setChecked, since a recycled row still carries
            // the previous accessory's listener and would otherwise write this row's state into
            // it.
            row.setOnCheckedChangeListener(null);
            row.setChecked(plugin.isHomearm());
            // A toggle writes straight into the response bean, which saveHomeArm reads later;
            // nothing is sent until save.
            row.setOnCheckedChangeListener((button, checked) -> plugin.setHomearm(checked));
            return row;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            // The header shows the group key, which is a type name or the stype text.
            View header = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.homearm_list_section_header, null);
            ((LocalTextView) header.findViewById(R.id.homarm_list_header_name)).setLocalText(new ArrayList<>(groups.keySet()).get(section));
            return header;
        }
    }

    public void toBack() {
        removeSelf();
    }

    public void toTimerPicker() {
        ArrayList<String> labels = new ArrayList<>();
        // Stays 0 when entryDelay matches no choice, so 45 opens the picker on 0s, while 30
        // selects index 3.
        int selectPosition = 0;
        for (int i = 0; i < ENTRY_DELAYS.length; i++) {
            if (ENTRY_DELAYS[i] == entryDelay) {
                selectPosition = i;
            }
            labels.add(ENTRY_DELAYS[i] + "s");
        }
        TimePicker tp = TimePicker.newInstance(StringUtils.localize(getResources().getString(R.string.entry_delay)), labels, selectPosition);
        tp.setCallBack(new TimePicker.ITimePickerCallBack() {
            @Override
            public void getSelect(String msg, int index) {
                // index is a position in the labels built above, so it maps straight back into
                // ENTRY_DELAYS; the chosen label is shown as it is.
                entryDelay = ENTRY_DELAYS[index];
                entryDelayText.setText(msg);
            }
        });
        getDelegateActivity().addCommonFragment(tp);
    }

    public void toSave() {
        // Home-arm mode saves the checked accessories instead; the request below is for
        // entry-delay mode only.
        if (!isEntryDelay()) {
            saveHomeArm();
            return;
        }
        showLoadingFragment(1);
        // Expects the cached user and device data to be loaded, since the uid and device token are
        // read from them directly.
        ApiProvider.getApi().getSetEntryDelayCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                MessageIdUtil.getMessageId(), entryDelay).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                if (response.body() != null && response.body().getStatus() == 1) {
                    // The cache is updated only when advanced settings exist there; initData reads
                    // this value on the next open.
                    if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting() != null) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().setEntrydelay(entryDelay);
                    }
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

    private void saveHomeArm() {
        // Collects the ids of checked accessories across all sections; with none checked, an empty
        // list is sent.
        ArrayList<String> ids = new ArrayList<>();
        for (List<HomeArmStatueEntry.ResultBean> plugins : groups.values()) {
            for (HomeArmStatueEntry.ResultBean plugin : plugins) {
                if (plugin.isHomearm()) {
                    ids.add(plugin.getId());
                }
            }
        }
        showLoadingFragment(1);
        ApiProvider.getApi().getSetHomeArmCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                MessageIdUtil.getMessageId(), ids).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                if (response.body() != null && response.body().getStatus() == 1) {
                    // The home page leaves this to the page while it is open (MainMiddleFragment.handleSetHomeArm).
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setHashomearmset(true);
                    // The page closes only after the server accepts the change; on failure it
                    // stays open with the user's ticks kept.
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
