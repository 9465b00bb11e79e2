/*
 * Drives the ZaltaTec access point step. It shows an APNG chosen by "ipcType" and names the access
 * point "IPcam***" plus a slice of the pid. Once the camera is reached, it opens
 * ZaltaTecWifiListFragment and hands it the same ZaltaTecNetworkConfigurer. initData creates the
 * configurer first, then parses "data" into an IPCModel, passes the model to the configurer and
 * registers the success listener. toNext and every onResume after the first compare the SSID with
 * the access point name. A match shows a loading screen, arms a 60-second timeout on the shared
 * static handler and calls connect() (or reconnect() on resume). Success or onDestroyView clears
 * that timeout.
 */
package com.syvazo.module.settting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.zaltatec.ipc.ZaltaTecWifiListFragment;
import com.syvazo.ipc.add.ap.APNetworkConfigurer;
import com.syvazo.ipc.add.impl.ZaltaTecNetworkConfigurer;
import com.syvazo.model.IPCModel;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.iget.m4app.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guides the user to join the ZaltaTec camera's own Wi-Fi access point, then opens the camera's
 * Wi-Fi list once the configurer connects. It reads three arguments: "data" is JSON with id, name,
 * user, password and pid; "isAdd"; and "ipcType", which picks the animation.
 */
public class ApStepZaltaTecIpcFragment extends BaseFragment {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.ipc_ap_image)
    ImageView ipcApImage;
    @BindView(R.id.ipc_ap_hint)
    LocalTextView ipcApHint;
    @BindView(R.id.ipc_ap_next)
    LocalCustomButton ipcApNext;
    private Unbinder unbinder;
    private boolean firstResume = true;
    private String id = "";
    /**
     * Camera being set up; the success listener and toNext read its pid and connection state.
     */
    private IPCModel model;
    /**
     * Handed on to ZaltaTecWifiListFragment, so the list keeps working with the connection this
     * step opened; it is destroyed last in onDestroyView.
     */
    private ZaltaTecNetworkConfigurer networkConfigurer;
    /**
     * Static, so all instances share one handler bound to the Looper of the thread that loads the
     * class. Calling removeCallbacksAndMessages(null) on it drops every pending timeout, whichever
     * instance posted it.
     */
    static Handler handler = new Handler();

    /**
     * ipcType only picks the animation: 1 and 2 select other images, and any other value keeps the
     * default one.
     */
    public static ApStepZaltaTecIpcFragment newInstance(String data, boolean isAdd, int ipcType) {
        ApStepZaltaTecIpcFragment fragment = new ApStepZaltaTecIpcFragment();
        Bundle b = new Bundle();
        b.putString("data", data);
        b.putBoolean("isAdd", isAdd);
        b.putInt("ipcType", ipcType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.ipc_ap_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        initData();
        return v;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_network_ap));
        String originHint = StringUtils.normalizeText(getResources().getString(R.string.ipc_ap_hint));
        ipcApNext.setLocalText(getResources().getString(R.string.ipc_ap_change_wifi));
        // For example, ipcType 1 loads animation_open_ipc_ap_2.png, 2 loads
        // animation_open_ipc_ap_3.png, and 0 or any other value loads animation_open_ipc_ap.png.
        String imageUrl = isIpcTypeOne() ? "assets://apng/animation_open_ipc_ap_2.png" : isIpcTypeTwo() ? "assets://apng/animation_open_ipc_ap_3.png" : "assets://apng/animation_open_ipc_ap.png";
        ApngImageLoader.getInstance().displayApng(imageUrl, ipcApImage, new ApngImageLoader.ApngConfig(Integer.MAX_VALUE - 1, false));
        // Created outside the try so the listener below is still registered when "data" fails to
        // parse.
        networkConfigurer = new ZaltaTecNetworkConfigurer();
        try {
            JSONObject deviceStatus = new JSONObject(getArguments().getString("data"));
            // A camera already known to CameraManager is reused. Otherwise a model is built from
            // the JSON with the provider fixed to zaltatec.
            model = CameraManager.getInstance().getCameraById(JsonUtils.getString(deviceStatus, "id"));
            if (model == null) {
                model = IPCModel.newBuilder().id(JsonUtils.getString(deviceStatus, "id"))
                        .name(JsonUtils.getString(deviceStatus, "name")).provider("zaltatec").accountUid(JsonUtils.getString(deviceStatus, "user"))
                        .password(JsonUtils.getString(deviceStatus, "password")).pid(JsonUtils.getString(deviceStatus, "pid"))
                        .sourceData(getArguments().getString("data"))
                        .build();
            }
            Bundle bundle = new Bundle();
            // The configurer gets the whole model as a Serializable plus isAdd; isAutoDisconnectAp
            // is set to true here.
            bundle.putSerializable("ipcmodel", model);
            bundle.putBoolean("isAdd", getArguments().getBoolean("isAdd"));
            bundle.putBoolean("isAutoDisconnectAp", true);
            networkConfigurer.setConfigParms(getDelegateActivity(), bundle);
            // apSuffix() keeps characters 8 to 16 of pid.
            // For example, pid "ABCDEFGHIJKLMNOPQRS" gives the SSID "IPcam***IJKLMNOPQ". A shorter
            // or missing pid gives whatever part of that range exists.
            id = JsonUtils.getString(deviceStatus, "pid");

            Logger.d(TAG, "id is " + id);
            // the camera's access point name is built from part of its pid
            String hint = originHint.replace("#AP_Name", "IPcam***" + apSuffix());
            ipcApHint.setLocalText(hint);
        } catch (JSONException e) {
        }


        // Unlike ApStepIpcFragment's listener, this one neither closes the loading screen nor
        // checks that the step is on top. It clears the pending timeout so the error toast won't
        // fire, then adds the list through the main activity.
        networkConfigurer.addConnectListener(new APNetworkConfigurer.ConnectListener() {
            @Override
            public void onConnectSuccess() {
                getDelegateActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacksAndMessages(null);
                        ZaltaTecWifiListFragment fragment = ZaltaTecWifiListFragment.newInstance(model.getPid(), true, getArguments().getBoolean("isAdd"), true, networkConfigurer);
                        getMainActivity().addCommonFragment(fragment);
                    }
                });
            }

            @Override
            public void onConnectFail(int i) {
            }

            @Override
            public void onConnectStateChange(int i) {
            }
        });

    }

    /**
     * Bundle.getInt yields 0 when "ipcType" is absent, which matches neither helper and so selects
     * the default animation.
     */
    private boolean isIpcTypeOne() {
        return 1 == getArguments().getInt("ipcType");
    }

    private boolean isIpcTypeTwo() {
        return 2 == getArguments().getInt("ipcType");
    }

    /**
     * Both ends are clamped to the length, so substring never throws. A 12-character pid gives
     * characters 8 to 11, while a pid of 8 characters or fewer gives an empty suffix and the bare
     * name "IPcam***".
     */
    private String apSuffix() {
        if (id == null)
            return "";
        return id.substring(Math.min(8, id.length()), Math.min(17, id.length()));
    }

    /**
     * Restarts the APNG like onEnterFragment, and also calls toOpenGPS(0) when DeviceUtils reports
     * GPS as off.
     */
    @Override
    public void onFinishAnim() {
        startApngAnimation();
        boolean isOpenGPS = DeviceUtils.isOpenGPS(getContext());
        if (!isOpenGPS) {
            toOpenGPS(0);
        }
    }

    @Override
    public void onEnterFragment() {
        startApngAnimation();
    }

    /**
     * Returns quietly when the view is unbound or holds no ApngDrawable, and never restarts a
     * running animation.
     */
    private void startApngAnimation() {
        if (ipcApImage == null)
            return;
        ApngDrawable apngDrawable = ApngDrawable.getFromView(ipcApImage);
        if (apngDrawable == null)
            return;
        if (!apngDrawable.isRunning())
            apngDrawable.start();
    }

    /**
     * Ignored unless this fragment is on top. On the camera's access point, it shows the loading
     * screen and arms the timeout before deciding how to reach the list. Off it, the system Wi-Fi
     * settings open and onResume checks again on return.
     */
    @OnClick(R.id.ipc_ap_next)
    public void toNext() {
        if (getDelegateActivity().isFragmentInTop(this)) {
            String wifiSSID = DeviceUtils.getWIFISSID(getDelegateActivity());
            Logger.d(TAG, "wifiSSID is " + wifiSSID);
            Logger.d(TAG, "APIKey.IPC_AP is IPcam***" + apSuffix());
            if (wifiSSID != null && wifiSSID.equals("IPcam***" + apSuffix())) {
                showLoadingFragment(0, "");
                // give up with an error after one minute
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApStepZaltaTecIpcFragment.this.closeLoadingFragment();
                        ApStepZaltaTecIpcFragment.this.showErrorToast();
                    }
                }, 60000);
                // A model that is already connected skips connect(): the timeout just armed is
                // cleared and the list opens at once.
                if (model.isConnect()) {
                    handler.removeCallbacksAndMessages(null);
                    ZaltaTecWifiListFragment fragment = ZaltaTecWifiListFragment.newInstance(model.getPid(), true, getArguments().getBoolean("isAdd"), true, networkConfigurer);
                    getMainActivity().addCommonFragment(fragment);
                } else {
                    // Otherwise the result arrives through the listener from initData, which
                    // clears the timeout on success.
                    networkConfigurer.connect();
                }
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }

        }

    }

    /**
     * Runs inline when called from onDestroyView on the UI thread, so the animation stops before
     * unbind nulls ipcApImage.
     */
    private void stopApngAnimation() {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ipcApImage == null)
                    return;
                ApngDrawable apngDrawable = ApngDrawable.getFromView(ipcApImage);
                if (apngDrawable == null)
                    return;
                if (apngDrawable.isRunning())
                    apngDrawable.stop();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // later resumes mean the user came back, e.g. from the Wi-Fi settings
        if (firstResume)
            firstResume = false;
        else {
            // Acts only while this fragment is on top.
            if (getDelegateActivity().isFragmentInTop(this)) {
                String wifiSSID = DeviceUtils.getWIFISSID(getDelegateActivity());
                // Each matching resume posts another 60-second timeout. These pile up on the
                // shared handler until a removeCallbacksAndMessages(null) clears them all
                // together.
                if (wifiSSID != null && wifiSSID.equals("IPcam***" + apSuffix())) {
                    showLoadingFragment(0, "");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApStepZaltaTecIpcFragment.this.closeLoadingFragment();
                            ApStepZaltaTecIpcFragment.this.showErrorToast();
                        }
                    }, 60000);
                    networkConfigurer.reconnect();

                } else {
                    // The ok button only closes the dialog so the user can switch networks. Cancel
                    // leaves the flow, emptying all common fragments when adding or returning to
                    // ModifyASKPlugsFragment when modifying.
                    getDelegateActivity().showToast(getResources().getString(R.string.ipc_ap_wrong),
                            getResources().getString(R.string.ipc_ap_add),
                            getResources().getString(R.string.ipc_ap_cancel),
                            new AlertDialog2.OnOkClickListener() {
                                @Override
                                public void onOkClick() {

                                }
                            },
                            new AlertDialog2.OnCancelClickListener() {
                                @Override
                                public void onClick() {
                                    if (getArguments().getBoolean("isAdd")) {
                                        getDelegateActivity().removeAllCommonFragment();
                                    } else {
                                        getDelegateActivity().removeToFragment(ModifyASKPlugsFragment.class.getName());
                                    }
                                }
                            });
                }
            }
        }

    }

    /**
     * Confirm-to-leave dialog with the buttons wired opposite to onResume's: ok exits by the isAdd
     * rule, and cancel stays on this step.
     */
    @OnClick(R.id.common_bar_back)
    public void toClose() {
        getDelegateActivity().showToast(getResources().getString(R.string.ipc_ap_exit),
                getResources().getString(R.string.ipc_ap_add),
                getResources().getString(R.string.ipc_ap_cancel),
                new AlertDialog2.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        if (getArguments().getBoolean("isAdd")) {
                            getDelegateActivity().removeAllCommonFragment();
                        } else {
                            getDelegateActivity().removeToFragment(ModifyASKPlugsFragment.class.getName());
                        }
                    }
                },
                new AlertDialog2.OnCancelClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
    }

    /**
     * Consumes the back press, so leaving always goes through toClose.
     */
    @Override
    public boolean onBackPressed() {
        toClose();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopApngAnimation();
        unbinder.unbind();
        // Clears any pending timeout so it can't close a loading screen or show the error toast
        // after this view is gone.
        handler.removeCallbacksAndMessages(null);
        if (getMainActivity().wsIsConnect() == false) {
            showLoadingFragment(0, getResources().getString(R.string.loging_hint));
            EventBus.getDefault().post(new UserDeviceListChangeEvent());
            CommonDataUtil.getInstance().getAllData();
        }
        // Torn down only after the device data reload has been triggered.
        if (networkConfigurer != null)
            networkConfigurer.destory();

    }
}
