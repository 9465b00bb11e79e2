/*
 * Lets the user choose which entries the main screen shows, one section per device group, and
 * remembers the hidden ones for each current device. initData first calls loadSavedHiddenIds to
 * read the device's saved hidden-id list, then buildSectionItems fills four item lists and marks
 * each saved id with setShow(false). A section is added to the adapter only when its list is
 * non-empty. The four lists stay as fields, so each item's show flag is the state that toSave
 * reads later. On Done, toSave rebuilds the id list from the items whose show flag is false,
 * stores it under the same per-device key, posts MainSectionReload and closes.
 */
package com.syvazo.module.main.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.config.ServerConfig;
import com.syvazo.model.MainSectionReload;
import com.syvazo.model.TuyaItem;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.adapter.SectionItemAdapter;
import com.syvazo.ui.ListDividerDecoration;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class MainSectionEditFragment extends BaseFragment {
    @BindView(R.id.common_bar_back)
    LocalTextView commonBarBack;
    @BindView(R.id.common_bar_title)
    TextView commonBarTitle;
    @BindView(R.id.common_bar_save)
    LocalTextView commonBarSave;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.main_section_edit_view)
    RecyclerView mainSectionEditView;
    private Unbinder unbinder;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * The four item lists are shared by buildSectionItems, which fills them once, and toSave,
     * which reads their show flags; they are the only record of the user's edits.
     */
    private ArrayList<TuyaItem> smartPlugItems = new ArrayList<>();
    private ArrayList<TuyaItem> tuyaItems = new ArrayList<>();
    private ArrayList<TuyaItem> colorLightItems = new ArrayList<>();
    private ArrayList<TuyaItem> commonFunctionItems = new ArrayList<>();
    /**
     * Ids of hidden items as JSON strings. It holds the stored list while items are built and is
     * replaced by a fresh array in toSave.
     */
    private JSONArray savedHiddenIds = new JSONArray();

    /**
     * The bundle is empty; the fragment reads no arguments.
     */
    public static MainSectionEditFragment newInstance() {
        Bundle bundle = new Bundle();
        MainSectionEditFragment mainSectionEditFragment = new MainSectionEditFragment();
        mainSectionEditFragment.setArguments(bundle);
        return mainSectionEditFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.main_section_edit_layout, container, false);
        // Binding must come before initData, which writes to the bound title, buttons and
        // RecyclerView.
        unbinder = ButterKnife.bind(this,view);

        initData();

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter has to exist before buildSectionItems, which adds its sections to it.
        sectionAdapter = new SectionedRecyclerViewAdapter();

        commonBarTitle.setText("");
        commonBarSave.setText(StringUtils.s(getResources().getString(R.string.Done)));
        commonBarBack.setLocalText(getResources().getString(R.string.Cancel));

        // The order matters: isHidden reads savedHiddenIds, so the stored ids must be loaded
        // before any item is built. Otherwise every item would start as shown.
        loadSavedHiddenIds();
        buildSectionItems();

        // Items of view type 0 take the whole row, all others one cell
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), MainMiddleFragment.spanCount);
        // The lookup queries sectionAdapter at layout time, so it reflects the sections that
        // buildSectionItems added above.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (sectionAdapter.getSectionItemViewType(position) != 0) {
                    return 1;
                }
                return MainMiddleFragment.spanCount;
            }
        });

        mainSectionEditView.setLayoutManager(mGridLayoutManager);

        mainSectionEditView.setAdapter(sectionAdapter);

        mainSectionEditView.addItemDecoration(new ListDividerDecoration(getActivity(), getResources().getColor(R.color.colorDeviceSettingLine)));
    }

    private void buildSectionItems() {

        // The motion record entry is built with its id and type set, but only ipc, sos and add are
        // put into commonFunctionItems.
        TuyaItem tuya_ipc = new TuyaItem(getResources().getString(R.string.ipc_camera),
                8);
        TuyaItem tuya_sos = new TuyaItem(getResources().getString(R.string.main_section_sos),
                9);
        TuyaItem tuya_add = new TuyaItem(getResources().getString(R.string.device_management_add),
                10);
        TuyaItem tuya_motion_record = new TuyaItem(getResources().getString(R.string.device_ipc_motion_record),
                111);


        // These fixed ids ("ipc", "sos", "add") are the keys written to the hidden list. Changing
        // one would stop a previously saved hidden state from matching.
        tuya_ipc.setId("ipc");
        tuya_ipc.setType(8);
        tuya_sos.setId("sos");
        tuya_sos.setType(9);
        tuya_add.setId("add");
        tuya_add.setType(10);
        tuya_motion_record.setId("motion_record");
        tuya_motion_record.setType(111);

        commonFunctionItems.add(tuya_ipc);
        commonFunctionItems.add(tuya_sos);

        // The add entry is offered only when the multi-data result exists and its permission
        // equals 30.
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 30){
            commonFunctionItems.add(tuya_add);
        }


        // Applies the saved state to the common entries. Any item whose id is not in
        // savedHiddenIds keeps its default show flag.
        for (int i=0;i<commonFunctionItems.size();i++){
            if (isHidden(commonFunctionItems.get(i))){
                commonFunctionItems.get(i).setShow(false);
            }
        }



        // The result null check is part of the loop condition. When there is no result the loop
        // runs zero times and no smart plug section appears.
        for (int i = 0; CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null
                && i < CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata().size(); i++) {
            TuyaItem data = new TuyaItem(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata().get(i).getId(),
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata().get(i).getName(), 1);
            // Fallback label for an unnamed plug: the looked-up sType string, then "_" and the id.
            // For example, id "12" with an empty name becomes "<sType>_12".
            if (TextUtils.isEmpty(data.getName())) {
                data.setName(StringUtils.s(CommonDataUtil.getInstance().getSTypeByID(
                        data.getId())) + "_" + data.getId());
            }
            data.setType(15);
            if (isHidden(data)){
                data.setShow(false);
            }
            smartPlugItems.add(data);

        }
        // Both device sections come from the same SDK device list. One is filtered by
        // ServerConfig.appKeys and the other by ServerConfig.secretKeys, and the device id becomes
        // the item id used for hiding.
        List<DeviceBean> deviceList = TuyaUser.getDeviceInstance().getDevList();
        List<DeviceBean> data = CommonDataUtil.getInstance().getTuyaDataByType(ServerConfig.appKeys, deviceList);
        for (int i = 0; i < data.size(); i++) {

            TuyaItem item = new TuyaItem(data.get(i).getDevId(), data.get(i).getName(), 1);
            item.setType(16);
            if (isHidden(item)){
                item.setShow(false);
            }
            tuyaItems.add(item);
        }

        List<DeviceBean> colorLightDevices = CommonDataUtil.getInstance().getTuyaDataByType(ServerConfig.secretKeys, deviceList);
        for (int i = 0; i < colorLightDevices.size(); i++) {

            TuyaItem item = new TuyaItem(colorLightDevices.get(i).getDevId(), colorLightDevices.get(i).getName(), 1);
            item.setType(18);
            if (isHidden(item)){
                item.setShow(false);
            }
            colorLightItems.add(item);
        }


        // Sections are added in a fixed order: common functions, smart plugs, then the two SDK
        // device groups. Empty groups are skipped entirely.
        if (commonFunctionItems.size() > 0){
            sectionAdapter.addSection(getResources().getString(R.string.common_function), new SectionItemAdapter(getMainActivity(),getResources().getString(R.string.common_function), commonFunctionItems));
        }

        if (smartPlugItems.size() > 0){
            sectionAdapter.addSection(getResources().getString(R.string.offical_smart_plugin), new SectionItemAdapter(getMainActivity(),getResources().getString(R.string.offical_smart_plugin), smartPlugItems));
        }


        if (tuyaItems.size() > 0){
            sectionAdapter.addSection(getResources().getString(R.string.tuya_smart_plugin), new SectionItemAdapter(getMainActivity(),getResources().getString(R.string.tuya_smart_plugin), tuyaItems));
        }


        if (colorLightItems.size() > 0){
            sectionAdapter.addSection(getResources().getString(R.string.tuya_color_light), new SectionItemAdapter(getMainActivity(),getResources().getString(R.string.tuya_color_light), colorLightItems));
        }

    }


    /**
     * The preference key is "main_section_data" plus the current device id, so each device keeps
     * its own hidden list. If the stored text is not a valid JSON array, the exception is printed
     * and savedHiddenIds keeps its previous value, which starts as an empty array.
     */
    private void loadSavedHiddenIds() {
        try {
            if (PreferenceUtil
                    .Exists("main_section_data" + CommonDataUtil.getInstance().getCurrentDeviceId())) {
                savedHiddenIds = new JSONArray(PreferenceUtil.Str("main_section_data" + CommonDataUtil.getInstance().getCurrentDeviceId()));
            } else {
                savedHiddenIds = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the saved ids in a linear search and returns true at the first one equal to the item's
     * id. For example, a saved list ["sos"] hides only the sos entry. An entry that cannot be read
     * as a string is logged and the scan continues.
     */
    private boolean isHidden(TuyaItem msg){
        for (int i=0;i<savedHiddenIds.length();i++){
            try {
                if (msg.getId().equals(savedHiddenIds.getString(i))){
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Cancel closes the fragment without writing preferences, so show-flag changes made here are
     * not kept.
     */
    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }


    @OnClick(R.id.common_bar_save)
    public void toSave() {
        // The list is rebuilt from scratch, so an item shown again is dropped from it. Ids of
        // items not listed in this session, such as devices no longer returned, are dropped as
        // well.
        savedHiddenIds = new JSONArray();

        for (int i=0;i<commonFunctionItems.size();i++){
            if (!commonFunctionItems.get(i).isShow()){
                savedHiddenIds.put(commonFunctionItems.get(i).getId());
            }
        }

        for (int i=0;i<smartPlugItems.size();i++){
            if (!smartPlugItems.get(i).isShow()){
                savedHiddenIds.put(smartPlugItems.get(i).getId());
            }
        }

        for (int i=0;i<tuyaItems.size();i++){
            if (!tuyaItems.get(i).isShow()){
                savedHiddenIds.put(tuyaItems.get(i).getId());
            }
        }

        for (int i=0;i<colorLightItems.size();i++){
            if (!colorLightItems.get(i).isShow()){
                savedHiddenIds.put(colorLightItems.get(i).getId());
            }
        }


        // Written under the same per-device key that loadSavedHiddenIds reads, as the JSON text of
        // the array.
        PreferenceUtil.Put("main_section_data" + CommonDataUtil.getInstance().getCurrentDeviceId(),savedHiddenIds.toString());

        // The reload event is posted before the fragment removes itself, so its subscribers
        // rebuild the sections with the new hidden list.
        EventBus.getDefault().post(new MainSectionReload());
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, so no view field may be used after this
        // point.
        unbinder.unbind();
    }
}
