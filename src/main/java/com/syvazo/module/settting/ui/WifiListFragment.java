/*
 * Lists the Wi-Fi networks reported by a camera's NetworkConfigurer and passes the chosen one to
 * IPCXiaoHeiWifiSetting. initData finds the camera by id through CameraManager and requests the
 * list, showing a loading alert. A successful callback refills mData (SSIDs) and wifiExtras in
 * step on the UI thread and refreshes the adapter. Tapping a row sets the SSID and the extra at
 * that row's index on the camera's configurer, then adds the password step. The back bar asks for
 * confirmation through a dialog, then leaves according to isAdd.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.syvazo.ipc.add.NetworkConfigurer;
import com.syvazo.model.IPCModel;
import com.syvazo.model.XiaoHeiIPCModel;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.TimePhoneZoneAdapter;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.choose_phone_zone_listview)
    ListView choosePhoneZoneListview;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;

    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    private NetworkConfigurer networkConfigurer;
    private TimePhoneZoneAdapter adapter;
    /**
     * Holds the SSID strings shown by the adapter; each index matches the same index in
     * wifiExtras.
     */
    private ArrayList<String> mData = new ArrayList<>();
    boolean canClose = false;

    private IPCModel ipcModel;
    /**
     * Filled from the callback's second list and read by row index alongside mData.
     */
    private List<Object> wifiExtras = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * This overload stores no "isAdd", so every getBoolean("isAdd") read on the Bundle yields
     * false.
     */
    public static WifiListFragment newInstance(String cameraId, boolean canClose) {
        WifiListFragment wifiListFragment = new WifiListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCanClose", canClose);
        bundle.putString("cameraId", cameraId);
        wifiListFragment.setArguments(bundle);
        return wifiListFragment;
    }

    public static WifiListFragment newInstance(String cameraId, boolean canClose, boolean isAdd) {
        WifiListFragment wifiListFragment = new WifiListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCanClose", canClose);
        bundle.putBoolean("isAdd", isAdd);
        bundle.putString("cameraId", cameraId);
        wifiListFragment.setArguments(bundle);
        return wifiListFragment;
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.time_zone_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        initData();
        return v;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.wifi_list));
        // The list is rebuilt before the adapter is created, so the adapter and mData share one
        // instance that later callbacks fill in place.
        mData = new ArrayList<>();
        adapter = new TimePhoneZoneAdapter(getActivity(), mData);
        choosePhoneZoneListview.setAdapter(adapter);

        // canClose is set to true here, so the back icon is always shown and onBackPressed returns
        // false.
        canClose = true;
        if (canClose) {
            commonBarBack.setVisibility(View.VISIBLE);
        } else {
            commonBarBack.setVisibility(View.GONE);
        }
        String id = getArguments().getString("cameraId");
        // The cast throws ClassCastException for any other IPCModel type; a null result passes the
        // cast and is handled below.
        ipcModel = (XiaoHeiIPCModel) CameraManager.getInstance().getCameraById(id);
        if (ipcModel == null) {
            // Returning stops the row listener and the Wi-Fi request from being set up for a
            // camera that is not found.
            removeSelf();
            return;
        }

        commonBarRight.setVisibility(View.VISIBLE);

        // Picking a network opens the password step for the chosen SSID
        choosePhoneZoneListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                IPCXiaoHeiWifiSetting ipcXiaoHeiWifiSetting = IPCXiaoHeiWifiSetting.newInstance(WifiListFragment.this.ipcModel.getId(),
                        WifiListFragment.this.getArguments().getBoolean("isAdd", false));
                // The row index i selects both the SSID and its extra, so the two lists must keep
                // the same length and order.
                WifiListFragment.this.ipcModel.getNetworkConfigurer().setWifiSSID(WifiListFragment.this.mData.get(i));
                WifiListFragment.this.ipcModel.getNetworkConfigurer().setWifiExtra(WifiListFragment.this.wifiExtras.get(i));
                WifiListFragment.this.getMainActivity().addCommonFragment(ipcXiaoHeiWifiSetting);
            }
        });
        // Only the success callback closes this alert; onGetWifiListFail has an empty body.
        showTimeOutLoadinFramgmentWithErrorAlert();


        networkConfigurer = ipcModel.getNetworkConfigurer();
        networkConfigurer.getWifiList(new NetworkConfigurer.GetWifiListCallback() {
            @Override
            public void onGetWifiListSuccess(final List wifis, final List wifiExtras) {
                // The lists are filled and the adapter is notified on the UI thread.
                Activity activity = getActivity();
                // getActivity is null once the fragment is detached; the result is then dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The lists are cleared and refilled in place rather than replaced,
                        // because the adapter holds this same mData instance.
                        WifiListFragment.this.mData.clear();
                        WifiListFragment.this.mData.addAll(wifis);

                        WifiListFragment.this.wifiExtras.clear();
                        WifiListFragment.this.wifiExtras.addAll(wifiExtras);

                        adapter.notifyDataSetChanged();
                        closeTimeOutLoadinFramgmentWithErrorAlert();

                    }
                });
            }

            @Override
            public void onGetWifiListFail() {

            }
        });
    }

    @OnItemClick(R.id.choose_phone_zone_listview)
    public void toResult(AdapterView<?> adapterView, View view, int i, long l) {


        // The tapped SSID is marked in the adapter, and the right bar icon is made fully opaque
        // and enabled.
        this.adapter.setIndex((this.mData.get(i)));
        this.adapter.notifyDataSetChanged();
        this.commonBarRight.setAlpha(1f);
        this.commonBarRight.setEnabled(true);
    }

    @Override
    public boolean onBackPressed() {
        return !canClose;
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        getDelegateActivity().showToast(getResources().getString(R.string.ipc_ap_exit), getResources().getString(R.string.ipc_ap_add), getResources().getString(R.string.ipc_ap_cancel), new AlertDialog2.OnOkClickListener() {
            @Override
            public void onOkClick() {
                // When adding, every common fragment is removed; otherwise the stack unwinds to
                // ModifyASKPlugsFragment. A missing "isAdd" reads as false.
                if (getArguments().getBoolean("isAdd")) {
                    getDelegateActivity().removeAllCommonFragment();
                } else {
                    getDelegateActivity().removeToFragment(ModifyASKPlugsFragment.class.getName());
                }
            }
        }, new AlertDialog2.OnCancelClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    @OnClick(R.id.common_bar_right)
    public void toSave() {

        showTimeOutLoadinFramgmentWithErrorAlert();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Wi-Fi callback can still arrive after this, and it only checks getActivity before
        // touching the lists and adapter.
        unbinder.unbind();
    }

}
