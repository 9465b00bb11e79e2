/*
 * Walks the user through joining a camera's own access point, whose name is "IPCAM-" plus the
 * second dash-separated segment of the pid, and opens WifiListFragment once the
 * XiaoHeiNetworkConfigurer connects. initData runs from onCreateView after the views are bound. It
 * finds or builds the IPCModel from the "data" JSON argument, registers it with CameraManager when
 * "isAdd" is set, and wires the configurer and its success listener. toNext and every onResume
 * after the first compare the current Wi-Fi SSID with that access point name. A match shows a
 * loading screen and calls connect(); a mismatch sends the user to the system Wi-Fi settings
 * (toNext) or to a retry-or-quit dialog (onResume). onDestroyView tears the configurer down and
 * reloads device data when getMainActivity().wsIsConnect() is false.
 */
package com.syvazo.module.settting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.ipc.add.ap.APNetworkConfigurer;
import com.syvazo.ipc.add.impl.XiaoHeiNetworkConfigurer;
import com.syvazo.model.IPCModel;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.model.XiaoHeiIPCModel;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ApStepIpcFragment extends BaseFragment {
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
    /**
     * Lets onResume skip its SSID check on the first resume, which follows creation rather than a
     * return from another screen such as the Wi-Fi settings.
     */
    private boolean firstResume = true;
    /**
     * Pid segment used to build the access point name "IPCAM-" + id; it stays empty when "data"
     * can't be parsed.
     */
    private String id = "";

    /**
     * Created in initData and used by toNext, onResume and onDestroyView; it stays null if the
     * JSON parse throws before it is created.
     */
    private APNetworkConfigurer networkConfigurer;
    private IPCModel ipcModel;

    /**
     * Packs the JSON device description and the add-or-modify flag into the arguments that
     * initData, both exit dialogs and WifiListFragment read back later.
     */
    public static ApStepIpcFragment newInstance(String data, boolean isAdd) {
        ApStepIpcFragment fragment = new ApStepIpcFragment();
        Bundle b = new Bundle();
        b.putString("data", data);
        b.putBoolean("isAdd", isAdd);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before initData, which writes to commonBarTitle, ipcApNext,
        // ipcApImage and ipcApHint.
        View v = inflater.inflate(R.layout.ipc_ap_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        initData();
        return v;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_network_ap));
        // Kept with its "#AP_Name" placeholder until the pid is known, and filled in further down.
        String originHint = StringUtils.normalizeText(getResources().getString(R.string.ipc_ap_hint));
        ipcApNext.setLocalText(getResources().getString(R.string.ipc_ap_change_wifi));
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_open_ipc_ap.png", ipcApImage, new ApngImageLoader.ApngConfig(Integer.MAX_VALUE - 1, false));


        try {
            JSONObject deviceStatus = new JSONObject(getArguments().getString("data"));
            // the access point name uses the part of the pid after the first dash
            id = JsonUtils.getString(deviceStatus, "pid").split("-")[1];
            ipcModel = CameraManager.getInstance().getCameraById(JsonUtils.getString(deviceStatus, "id"));
            // A camera already known to CameraManager is reused. Otherwise a XiaoHeiIPCModel is
            // built from the JSON fields, with the raw argument string kept as its source data.
            if (ipcModel == null) {
                ipcModel = XiaoHeiIPCModel.newXiaoHeiBuilder().id(JsonUtils.getString(deviceStatus, "id"))
                        .name(JsonUtils.getString(deviceStatus, "name")).provider(JsonUtils.getString(deviceStatus, "provider")).accountUid(JsonUtils.getString(deviceStatus, "user"))
                        .password(JsonUtils.getString(deviceStatus, "password")).pid(JsonUtils.getString(deviceStatus, "pid"))
                        .sourceData(getArguments().getString("data"))
                        .build();
            }
            // Only in add mode is the model put into CameraManager; in modify mode it is used as
            // found or built.
            if (getArguments().getBoolean("isAdd")) {
                CameraManager.getInstance().addCamera(ipcModel);
            }
            Logger.d(TAG, "id is " + id);
            // For example, pid "A-1234-B" splits into "A", "1234" and "B", so id is "1234" and the
            // hint names the access point "IPCAM-1234". toNext and onResume compare the SSID with
            // this same string.
            String hint = originHint.replace("#AP_Name", "IPCAM-" + id);
            ipcApHint.setLocalText(hint);
            networkConfigurer = new XiaoHeiNetworkConfigurer();
            // The model and this fragment share one configurer instance, which toNext and onResume
            // later drive through connect().
            ipcModel.setNetworkConfigurer(networkConfigurer);
            Bundle bundle = new Bundle();
            bundle.putString("pid", JsonUtils.getString(deviceStatus, "pid"));
            bundle.putString("user", JsonUtils.getString(deviceStatus, "user"));
            bundle.putString("default_pwd", "admin");
            networkConfigurer.setConfigParms(getDelegateActivity(), bundle);

            networkConfigurer.addConnectListener(new APNetworkConfigurer.ConnectListener() {
                @Override
                public void onConnectSuccess() {
                    Log.d("Configurer", TAG + " onConnectSuccess: ");
                    // The callback may arrive off the UI thread, so the dialog and fragment work
                    // is posted to it.
                    getDelegateActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loading screen from toNext or onResume is closed before the top
                            // check, so it goes away even when no list is opened.
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                            // The camera logs in again once it joins a network: only a login with
                            // this step on top opens the list, as toNext acts only then.
                            if (!getDelegateActivity().isFragmentInTop(ApStepIpcFragment.this)) {
                                return;
                            }
                            // The list is keyed by the model id rather than the pid, and the isAdd
                            // flag is passed through unchanged.
                            WifiListFragment fragment = WifiListFragment.newInstance(ipcModel.getId(), false, getArguments().getBoolean("isAdd"));
                            getDelegateActivity().addCommonFragment(fragment);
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

        } catch (JSONException e) {
        }


    }

    /**
     * Both this and onEnterFragment restart the looping APNG. Only this one also calls
     * toOpenGPS(0) when DeviceUtils reports GPS as off.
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
     * Returns quietly when the view has been unbound or the view holds no ApngDrawable, and
     * doesn't restart an animation that is already running.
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
     * Button handler that is ignored unless this fragment is on top. On the camera's network it
     * shows the loading screen and calls connect(), and the outcome arrives through the listener
     * set in initData. Otherwise it opens the system Wi-Fi settings, and the next onResume checks
     * the SSID again.
     */
    @OnClick(R.id.ipc_ap_next)
    public void toNext() {
        if (getDelegateActivity().isFragmentInTop(this)) {
            String wifiSSID = DeviceUtils.getWIFISSID(getDelegateActivity());
            Logger.d(TAG, "wifiSSID is " + wifiSSID);
            Logger.d(TAG, "APIKey.IPC_AP is IPCAM-" + id);
            if (wifiSSID != null && wifiSSID.equals("IPCAM-" + id)) {
                showTimeOutLoadinFramgmentWithErrorAlert();
                networkConfigurer.connect();
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }
    }

    /**
     * Posted to the main activity's UI thread. Called from onDestroyView, which already runs
     * there, so runOnUiThread executes it at once and the animation stops before unbind nulls
     * ipcApImage.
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
            // Checks run only while this fragment is on top, so a resume underneath another screen
            // does nothing.
            if (getDelegateActivity().isFragmentInTop(this)) {
                String wifiSSID = DeviceUtils.getWIFISSID(getDelegateActivity());
                // Unlike the ZaltaTec step, coming back on the right network calls connect() again
                // rather than reconnect().
                if (wifiSSID != null && wifiSSID.equals("IPCAM-" + id)) {
                    showTimeOutLoadinFramgmentWithErrorAlert();
                    networkConfigurer.connect();
                } else {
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
     * Here the buttons are wired the other way round from onResume's dialog. Ok leaves the flow by
     * the same isAdd rule, and cancel keeps the user on this step.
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
     * Returning true consumes the back press, so the step can only be left through toClose's
     * dialog.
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
        // Here the configurer is destroyed before the device data reload, the reverse of the
        // ZaltaTec step.
        if (networkConfigurer != null) {
            networkConfigurer.destory();
        }
        // Skipped when wsIsConnect() is true. Otherwise a loading screen is shown, subscribers get
        // a UserDeviceListChangeEvent and CommonDataUtil reloads all data.
        if (getMainActivity().wsIsConnect() == false) {
            showLoadingFragment(0, getResources().getString(R.string.loging_hint));
            EventBus.getDefault().post(new UserDeviceListChangeEvent());
            CommonDataUtil.getInstance().getAllData();
        }
    }
}
