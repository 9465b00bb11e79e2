/*
 * Shows the account's Tuya smart plugs in a grid. Tapping a plug switches it on or off; in edit
 * mode, a tap opens the plug's settings page instead. onCreateView binds the views and runs
 * initData, which sets the texts and the tap handler. The list itself is built only after the
 * enter animation, when setupList creates the adapter, calls reload and subscribes to device-list
 * changes. reload rebuilds two parallel lists, mData for display and devices for control, so one
 * grid position indexes both. It also registers a listener per device that rewrites the item's
 * state type. onDestroyView unbinds the views, destroys the device handles and unsubscribes.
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

public class TuyaSmartPlugsListFragment extends BaseFragment implements ITuyaListChangedListener {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.smart_plugs_list)
    LineGridView smartPlugsList;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    @BindView(R.id.smart_plugin_finish)
    LocalTextView smartPluginFinish;
    private Unbinder unbinder;
    /**
     * Created in setupList; the item at each index belongs to the device handle at the same index
     * of devices.
     */
    private ArrayList<TuyaItem> mData;
    private TuyaPluginGridItem adapter;
    /**
     * One control handle per item in mData, filled in the same loop; clearData destroys each
     * handle before the lists are refilled.
     */
    ArrayList<TuyaDevice> devices = new ArrayList<>();

    public static TuyaSmartPlugsListFragment newInstance() {
        return new TuyaSmartPlugsListFragment();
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
        // The loading indicator shown here is closed at the end of reload.
        showBlueTimeOutLoadinFramgment();
        commonBarTitle.setLocalText(getResources().getString(R.string.tuya_smart_plugin));
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        smartPluginFinish.setLocalText(getResources().getString(R.string.smart_plugin_edit_finish));
        smartPlugsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the end of mData are ignored.
                if (position >= mData.size()) {
                    return;
                }
                // In edit mode, a tap opens the plug's settings page with delete offered, and the
                // grid leaves edit mode at once instead of switching the plug.
                if (adapter.isEditMode()) {
                    getMainActivity().addCommonFragment(ModifyTuyaFragment.newInstance(new Builder().setId(mData.get(position).getId()).setAdd(false).setType("smart_plugin").setName(mData.get(position).getName()).setShowDelete(true)));
                    smartPluginFinish.setVisibility(View.GONE);
                    commonBarRight.setVisibility(View.VISIBLE);
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // item types: 11 on, 12 off, 13 updating, 14 offline
                if (mData.get(position).getType() == 13)
                    return;
                // Together with the check above, this ignores taps while a command is pending or
                // while the plug is offline.
                if (mData.get(position).getType() == 14)
                    return;

                // A one-element array so the anonymous callback can read the target state; the 11
                // is only a default, and the branches below overwrite it.
                final int newType[] = {11};
                String dps;
                // Products for which isTuyaPid20Dp holds are switched through data point 20, all
                // others through data point 1. Example: an item showing 11 whose product uses
                // point 1 sends {"1": false} and targets 12.
                if (CommonDataUtil.getInstance().isTuyaPid20Dp(mData.get(position).getPid())) {

                    if (mData.get(position).getType() == 11) {
                        dps = "{\"20\": false}";
                        newType[0] = 12;
                    } else {
                        dps = "{\"20\": true}";
                        newType[0] = 11;
                    }
                } else {

                    if (mData.get(position).getType() == 11) {
                        dps = "{\"1\": false}";
                        newType[0] = 12;
                    } else {
                        dps = "{\"1\": true}";
                        newType[0] = 11;
                    }
                }
                // Marks the item as updating before publishing, so further taps on it are ignored
                // until a callback sets a new type.
                mData.get(position).setType(13);
                adapter.notifyDataSetChanged();

                // oldType holds the target state, the same value as newType[0].
                final int oldType = newType[0];
                // This TuyaDevice is only destroyed in the callbacks; the command goes through
                // devices.get(position), which lines up with mData because reload fills both lists
                // in one loop.
                final TuyaDevice tuyaDevice = new TuyaDevice(mData.get(position).getId());
                final TuyaItem tappedItem = mData.get(position);
                devices.get(position).publishDps(dps, new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        tuyaDevice.onDestroy();
                        // On failure, the item goes back to the state it showed before the tap: a
                        // target of 12 restores 11, and a target of 11 restores 12.
                        tappedItem.setType(oldType == 11 ? 12 : 11); adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess() {
                        tuyaDevice.onDestroy();
                        // Reports the event as switched on when the target was 11, then shows the
                        // target state.
                        if (newType[0] == 11) {
                            TuyaEventReporter.uploadTuyaSmartPlugEvent(tappedItem.getPid(), tappedItem.getName(), true);
                        } else {
                            TuyaEventReporter.uploadTuyaSmartPlugEvent(tappedItem.getPid(), tappedItem.getName(), false);
                        }
                        tappedItem.setType(oldType);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
        // The grid shows this text view whenever the adapter holds no items.
        smartPlugsList.setEmptyView(listviewEmpty);
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // The list is built only once the enter animation has finished.
        setupList();
    }

    private void setupList() {
        mData = new ArrayList<>();
        adapter = new TuyaPluginGridItem(getActivity(), mData);
        smartPlugsList.setAdapter(adapter);

        reload();

        // Registered after the first reload; each later device-list change rebuilds the list
        // through onDeviceChanged.
        TuyaUser.getDeviceInstance().registerTuyaListChangedListener(this);
    }

    private void reload() {
        // Destroys the previous handles first, so a rebuild does not leave listeners on the old
        // device objects.
        clearData();
        List<DeviceBean> beans = (ArrayList<DeviceBean>) TuyaUser.getDeviceInstance().getDevList();
        // Filters the account's devices by the configured app keys; the order of the result fixes
        // the grid positions.
        final List<DeviceBean> tuyaDevices = CommonDataUtil.getInstance().getTuyaDataByType(ServerConfig.appKeys, beans);
        for (int i = 0; i < tuyaDevices.size(); i++) {
            // Each item starts as off (12), and updateItemStatus then sets its real state.
            final TuyaItem item = new TuyaItem(tuyaDevices.get(i).getDevId(), tuyaDevices.get(i).getName(), 12, tuyaDevices.get(i).getProductId());
            updateItemStatus(tuyaDevices.get(i), item);
            final TuyaDevice device = new TuyaDevice(tuyaDevices.get(i).getDevId());
            mData.add(item);
            devices.add(device);
            // Captured so that onStatusChanged reuses the bean from this reload.
            final int index = i;
            device.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    Logger.i(TAG, "onDpUpdate:" + devId + "-->" + dpStr);
                    // The state comes from the SDK's cached data points for the device, not from
                    // dpStr. Only Boolean TRUE counts as on; any other value or a missing key
                    // gives off.
                    if (CommonDataUtil.getInstance().isTuyaPid20Dp(item.getPid())) {
                        if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(devId).get("20"))) {
                            item.setType(11);
                        } else {
                            item.setType(12);

                        }
                    } else {

                        if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(devId).get("1"))) {
                            item.setType(11);
                        } else {
                            item.setType(12);

                        }
                    }


                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onRemoved(String devId) {

                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    updateItemStatus(tuyaDevices.get(index), item);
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
        // The edit icon shows only when there are plugs. INVISIBLE hides it while keeping its
        // space in the bar.
        if (mData.size() > 0) {
            smartPluginFinish.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.VISIBLE);
        } else {
            smartPluginFinish.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.INVISIBLE);
        }
        closeLoadingFragment();

    }

    private void clearData() {
        // Both lists are cleared in place, so mData stays the same list object the adapter holds.
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                devices.get(i).onDestroy();
            }
            devices.clear();
        }
        if (mData != null) {
            mData.clear();
        }

    }

    /**
     * Sets 14 when the bean reports the plug offline. Otherwise it sets 11 or 12 from the cached
     * value of data point 20 or 1, chosen by product id.
     */
    private void updateItemStatus(DeviceBean bean, TuyaItem item) {
        if (bean.getIsOnline()) {
            if (CommonDataUtil.getInstance().isTuyaPid20Dp(item.getPid())) {
                if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(bean.getDevId()).get("20"))) {
                    item.setType(11);
                } else {
                    item.setType(12);

                }
            } else {

                if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(bean.getDevId()).get("1"))) {
                    item.setType(11);
                } else {
                    item.setType(12);

                }
            }
        } else {
            item.setType(14);
        }


    }


    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    /**
     * The bar's right icon and the finish text both toggle edit mode. The finish text is visible
     * only while editing, and the icon only while not editing.
     */
    @OnClick({R.id.common_bar_right, R.id.smart_plugin_finish})
    public void tiggerEdit() {
        if (adapter.isEditMode()) {
            smartPluginFinish.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.VISIBLE);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();

            return;
        }
        smartPluginFinish.setVisibility(View.VISIBLE);
        commonBarRight.setVisibility(View.GONE);
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Destroys the device handles and stops list-change callbacks, so later list changes no
        // longer trigger reload.
        clearData();
        TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
    }

    @Override
    public void onDeviceChanged(TuyaListBean tuyaListBean) {
        reload();
    }
}
