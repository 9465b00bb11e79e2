/*
 * Shows a grid of the Tuya lights that pass a product filter and lets the user switch each one on
 * or off, or open its settings screen. Each light is mirrored as a TuyaItem whose type code holds
 * its state: 4 when the switch data point is true, 5 when it is false, 7 when offline and 13 while
 * a switch command is in flight. reload fills mData and devices in the same index order and
 * registers a listener per device that rewrites the item's type and refreshes the adapter.
 * setupAdapter runs after the enter animation and creates mData, and a device list change triggers
 * a full reload. Teardown in onDestroyView releases the devices and unregisters the list listener.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.config.ServerConfig;
import com.syvazo.model.TuyaItem;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.TuyaPluginGridItem;
import com.syvazo.tuya.TuyaEventReporter;
import com.syvazo.ui.LineGridView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.Logger;
import com.iget.m4app.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaLightListagment extends BaseFragment implements ITuyaListChangedListener {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.smart_plugs_list)
    LineGridView listView;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    @BindView(R.id.smart_plugin_finish)
    LocalTextView finishBtn;

    private TuyaPluginGridItem adapter;
    private Unbinder unbinder;
    ArrayList<TuyaDevice> devices = new ArrayList<>();
    private ArrayList<TuyaItem> mData;
    public static TuyaLightListagment newInstance() {
        return new TuyaLightListagment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.smart_plugin_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        showBlueTimeOutLoadinFramgment();
        commonBarTitle.setLocalText(getResources().getString(R.string.tuya_color_light));
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        finishBtn.setLocalText(getResources().getString(R.string.smart_plugin_edit_finish));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions past the end of mData are ignored, so a tap can never index out of
                // range.
                if(position>=mData.size())return;
                // A tap in edit mode opens the settings screen for that light and then leaves edit
                // mode, hiding both the finish and the right bar buttons.
                if (adapter.isEditMode()) {
                    // 编辑
                    getMainActivity().addCommonFragment(TuyaLightNewSettingfragment.newInstance(mData.get(position).getId(), mData.get(position).getName()));
                    finishBtn.setVisibility(View.GONE);
                    commonBarRight.setVisibility(View.GONE);
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // Type 13 marks a command already in flight and type 7 an offline light, so
                    // taps on either do nothing.
                    if (mData.get(position).getType()== 13)return;
                    if (mData.get(position).getType()== 7)return;


                    String command="";
                    int targetType=5;
                    // Products reported by isTuyaPid20Dp use data point "20" as their switch, all
                    // others use "1". For example, an item of type 4 with such a product sends
                    // {"20": false} and aims for type 5.
                    boolean is20pid=CommonDataUtil.getInstance().isTuyaPid20Dp(mData.get(position).getPid());
                    if (is20pid){
                        if (mData.get(position).getType()==4){
                            // 需要关
                            command="{\"20\": false}";
                            targetType=5;
                        }else{
                            command="{\"20\": true}";
                            targetType=4;

                        }
                    }else{
                        if (mData.get(position).getType()==4){
                            // 需要关
                            command="{\"1\": false}";
                            targetType=5;
                        }else{
                            command="{\"1\": true}";
                            targetType=4;
                        }
                    }

                    // Marking the item pending before publishing makes further taps return at the
                    // check above until a callback sets a final type.
                    mData.get(position).setType(13);
                    adapter.notifyDataSetChanged();
                    final TuyaDevice tuyaDevice=new TuyaDevice(mData.get(position).getId());
                    final TuyaItem tappedItem=mData.get(position);
                    final int ttype=targetType;
                    // The command goes through devices at the same position as the tapped item,
                    // which relies on reload adding to mData and devices in step.
                    devices.get(position).publishDps(command, new IControlCallback() {
                        @Override
                        public void onError(String code, String error) {
                            tuyaDevice.onDestroy();
                            // On failure the item returns to the opposite of the target. A target
                            // of 4 restores 5, and a target of 5 restores 4.
                            tappedItem.setType(ttype == 4 ? 5 : 4); adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess() {
                            tuyaDevice.onDestroy();
                            // The reported event is true when the light was switched on (target 4)
                            // and false when it was switched off.
                            if (ttype==4){
                                TuyaEventReporter.uploadTuyaBlubEvent(tappedItem.getPid(),tappedItem.getName(),true);
                            }else {
                                TuyaEventReporter.uploadTuyaBlubEvent(tappedItem.getPid(),tappedItem.getName(),false);
                            }
                            tappedItem.setType(ttype);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });
        // The empty-list text is shown by the grid whenever the adapter has no items.
        listView.setEmptyView(listviewEmpty);
        commonBarRight.setVisibility(View.GONE);

    }


    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        setupAdapter();
    }

    /**
     * mData is handed to the adapter by reference, so reload fills that same list in place and
     * only needs notifyDataSetChanged. Registering this fragment as the list listener makes
     * onDeviceChanged rebuild the grid, and onDestroyView unregisters it.
     */
    private void setupAdapter() {
        mData = new ArrayList<>();
        adapter = new TuyaPluginGridItem(getActivity(), mData);
        listView.setAdapter(adapter);
        reload();
        TuyaUser.getDeviceInstance().registerTuyaListChangedListener(this);
        // The colour button on a grid cell opens the settings screen for that cell's id and name.
        adapter.setOnClickBtnColorChangeListener(new TuyaPluginGridItem.OnColorChangeListener() {
            @Override
            public void onClick(String id, String name) {
                getDelegateActivity().addCommonFragment(TuyaLightNewSettingfragment.newInstance(id, name));
            }


        });

    }

    /**
     * Rebuilds the item list and the per-device objects from the SDK's current device list. It
     * starts by releasing the objects from the previous load, then applies the product filter,
     * then closes the loading screen opened in initData.
     */
    private void reload() {
        clearData();
        ArrayList<DeviceBean> lists = (ArrayList<DeviceBean>) TuyaUser.getDeviceInstance().getDevList();
        // Only devices returned by this filter get a grid cell. The indexes of deviceList match
        // those of mData and devices.
        final List<DeviceBean> deviceList=CommonDataUtil.getInstance().getTuyaDataByType(ServerConfig.secretKeys,lists);
        for (int i = 0; i <deviceList.size(); i++) {

            // Each item starts at type 5, and updateItemStatus then sets its real state.
            TuyaItem item = new TuyaItem(deviceList.get(i).getDevId(), deviceList.get(i).getName(), 5,deviceList.get(i).getProductId());
            updateItemStatus(deviceList.get(i), item);
            final TuyaDevice device = new TuyaDevice(deviceList.get(i).getDevId());
            mData.add(item);

            devices.add(device);
            // The index is captured so onStatusChanged can reread the same DeviceBean that this
            // item was built from.
            final int index = i;
            device.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    Logger.i(TAG, "onDpUpdate:" + devId + "-->" + dpStr);
                    // The new state is read back from the SDK's stored data points for the device
                    // rather than parsed from dpStr.
                    boolean is20pid=CommonDataUtil.getInstance().isTuyaPid20Dp(item.getPid());
                    if (is20pid){

                        boolean switchOnOff=Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(devId).get("20"));
                        if (switchOnOff){
                            item.setType(4);
                        }else{
                            item.setType(5);

                        }
                    }else{
                        boolean switchOnOff=Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(devId).get("1"));
                        if (switchOnOff){
                            item.setType(4);
                        }else{
                            item.setType(5);

                        }
                    }

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onRemoved(String devId) {

                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // The online check uses the DeviceBean captured at load time, and its
                    // getIsOnline decides between 7 and the on/off types.
                    updateItemStatus(deviceList.get(index), item);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {

                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    item.setName(TuyaUser.getDeviceInstance().getDev(devId).getName());
                    adapter.notifyDataSetChanged();
                }
            });
        }
        adapter.notifyDataSetChanged();
        // The finish button is hidden in both cases. With no lights the right bar button is also
        // made INVISIBLE, so it keeps its space in the bar.
        if (mData.size() > 0) {
            finishBtn.setVisibility(View.GONE);

        } else {
            finishBtn.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.INVISIBLE);

        }
        closeLoadingFragment();
    }

    /**
     * Releases every TuyaDevice made by reload and empties both lists. mData is still null if this
     * runs before setupAdapter.
     */
    private void clearData() {
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                devices.get(i).onDestroy();
            }
            devices.clear();
        }
        // mData stays null until setupAdapter has run.
        if (mData != null) {
            mData.clear();
        }

    }

    /**
     * An offline device gets type 7. An online one gets 4 only if its switch data point is exactly
     * Boolean.TRUE, so a missing or non-Boolean value gives 5.
     */
    private void updateItemStatus(DeviceBean deviceBean, TuyaItem item) {


        if (deviceBean.getIsOnline()) {

            boolean is20pid=CommonDataUtil.getInstance().isTuyaPid20Dp(item.getPid());
            if (is20pid){
                boolean switchOnOff=Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("20"));
                if (switchOnOff){
                    item.setType(4);
                }else{
                    item.setType(5);

                }
            }else{
                boolean switchOnOff=Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1"));
                if (switchOnOff){
                    item.setType(4);
                }else{
                    item.setType(5);

                }
            }

        } else {
            item.setType(7);
        }
    }


    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    /**
     * Both the right bar button and the finish button toggle edit mode. Entering edit mode shows
     * finish and hides the right button. Leaving it hides finish but does not show the right
     * button again.
     */
    @OnClick({R.id.common_bar_right, R.id.smart_plugin_finish})
    public void tiggerEdit() {
        if (adapter.isEditMode()) {
            finishBtn.setVisibility(View.GONE);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        } else {
            finishBtn.setVisibility(View.VISIBLE);
            commonBarRight.setVisibility(View.GONE);
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The order of steps is unbind the views, then release the devices, then stop listening for
     * device list changes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        clearData();
        TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
    }

    /**
     * Any change to the device list rebuilds the whole grid.
     */
    @Override
    public void onDeviceChanged(TuyaListBean tuyaListBean) {
        reload();
    }
}
