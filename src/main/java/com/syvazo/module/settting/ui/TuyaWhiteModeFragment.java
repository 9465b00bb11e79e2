/*
 * Shows and controls a Tuya bulb's white-light power and brightness: a vertical seek bar sets the
 * brightness and a button toggles power. Each state read goes to the Tuya SDK's cached data-point
 * map for the device passed in the "id" argument. It uses keys 20/21/22 for switch, mode and
 * brightness on products CommonDataUtil marks as pid20, and keys 1/2/3 on all others. initData
 * looks up the device and wires the listeners; device callbacks (onDpUpdate, onStatusChanged)
 * re-run updateStatus, and the EventBus event refreshes only the switch look. User actions go out
 * through publishDps, and the screen refreshes when the device's data points change.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.TuyaLightSwitchChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.tuya.TuyaEventReporter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.VerticalSeekBar;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.Logger;
import com.iget.m4app.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TuyaWhiteModeFragment extends BaseFragment implements IDevListener {
    @BindView(R.id.img_up)
    ImageView imgUp;
    @BindView(R.id.seekBar)
    VerticalSeekBar seekBar;
    @BindView(R.id.img_down)
    ImageView imgDown;
    @BindView(R.id.img_btn_left)
    ImageView imgBtnLeft;
    @BindView(R.id.text_btn_switch)
    LocalTextView textBtnSwitch;
    @BindView(R.id.btn_tuya_switch)
    RelativeLayout btnTuyaSwitch;
    @BindView(R.id.tv_seekBar_percent)
    TextView tvSeekBarPercent;
    private Unbinder unbinder;
    private TuyaDevice tuyaDevice;
    private DeviceBean deviceBean;
    /**
     * Top of the seek bar range and the floor that brightness is clamped to; initData replaces
     * both with 1000/100 for pid20 products or 255/26 otherwise, before the seek bar is used.
     */
    private int maxProgress = 255;
    private int minProgress = 25;
    /**
     * Chooses which data-point keys the switch, mode and brightness reads and writes use; set once
     * in initData from the product id.
     */
    private boolean isPid20Device = false;

    public TuyaWhiteModeFragment() {
    }

    /**
     * The id is stored under "id", which initData reads back twice: once to look up the cached
     * device and once to build the TuyaDevice.
     */
    public static TuyaWhiteModeFragment newInstance(String tuyaDeviceId) {
        TuyaWhiteModeFragment fragment = new TuyaWhiteModeFragment();
        Bundle args = new Bundle();
        args.putString("id", tuyaDeviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.tuya_white_mode_setting_layout, container, false);
        // Binding must come before initData, which touches the bound views; the returned Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        initData();
        // Registered here and unregistered in onDestroyView, so the switch event only reaches the
        // fragment while its view exists.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView");
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // tuyaDevice stays null when initData stopped early, so the device listener is only
        // unregistered if it was registered.
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
        }
        unbinder.unbind();
    }

    @Override
    public void initData() {
        super.initData();
        deviceBean = TuyaUser.getDeviceInstance().getDev(getArguments().getString("id"));
        // A missing device or an empty device list closes the screen with an error toast before
        // any TuyaDevice or listener is created.
        if (deviceBean == null || TuyaUser.getDeviceInstance().getDevList().size() == 0) {
            showErrorToast();
            removeSelf();
            return;
        }
        tuyaDevice = new TuyaDevice(getArguments().getString("id"));
        tuyaDevice.registerDevListener(this);
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getProductId())) {
            isPid20Device = CommonDataUtil.getInstance().isTuyaPid20Dp(deviceBean.getProductId());
        }
        // Example: a pid20 product gets the range 0–1000 with floor 100, and others get 0–255 with
        // floor 26; both floors show as 10%.
        maxProgress = isPid20Device ? 1000 : 255;
        minProgress = isPid20Device ? 100 : 26;
        seekBar.setMax(maxProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.d(TAG, "onProgressChanged");
                // Clamps to the floor; setProgress re-enters this callback with minProgress. Label
                // example on a 255 range: progress 128 gives 128/255*100 = 50.19, truncated to
                // 50%.
                if (progress < minProgress) {
                    seekBar.setProgress(minProgress);
                    tvSeekBarPercent.setText((int) ((minProgress * 1.0) / maxProgress * 100) + "%");
                } else {
                    tvSeekBarPercent.setText((int) ((progress * 1.0) / maxProgress * 100) + "%");
                }
                updatePercentPosition();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.d(TAG, "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d(TAG, "onStopTrackingTouch");
                publishBrightness();
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Releasing a touch also publishes; returning false still lets the seek bar handle
                // the event itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    publishBrightness();
                }
                return false;
            }
        });
        // Deferred until after layout, when the seek bar has a real height for placing the label.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                updatePercentPosition();
            }
        });
        // Dims the button to 0.7 alpha while pressed and restores it on release or cancel;
        // returning false lets the click still reach toChangeSwitch.
        btnTuyaSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnTuyaSwitch.setAlpha(0.7F);
                        break;
                    case MotionEvent.ACTION_UP:
                        btnTuyaSwitch.setAlpha(1F);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        btnTuyaSwitch.setAlpha(1F);
                        break;
                }
                return false;
            }
        });
        // Fills in the switch look, brightness and label from the cached device state once the
        // listeners are in place.
        updateStatus();


    }

    /**
     * Any data-point change, including ones caused by this screen's own publishes, re-reads the
     * whole state through updateStatus.
     */
    @Override
    public void onDpUpdate(String devId, String dpStr) {
        Logger.i(TAG,"onDpUpdate:" + devId + "-->" + dpStr);
        updateStatus();
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        Logger.d(TAG, "onStatusChanged");
        updateStatus();
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    /**
     * Applies the on/off look from the cached switch data point; when off, the seek bar is
     * disabled and it and the label are drawn at half opacity.
     */
    public void changeSwitchStatus() {
        if (isSwitchOn()) {
            textBtnSwitch.setLocalText(getResources().getString(R.string.smart_plugin_on));
            imgBtnLeft.setImageResource(R.drawable.icon_plugin_setting_bulb_tuya_on);
            btnTuyaSwitch.setBackground(getResources().getDrawable(R.drawable.tuya_btn_rectangle));
            seekBar.setEnabled(true);
            seekBar.setAlpha(1.0f);
            tvSeekBarPercent.setAlpha(1.0f);
        } else {
            textBtnSwitch.setLocalText(getResources().getString(R.string.smart_plugin_off));
            imgBtnLeft.setImageResource(R.drawable.icon_plugin_setting_bulb_tuya_off);
            btnTuyaSwitch.setBackground(getResources().getDrawable(R.drawable.tuya_btn_rectangle_off));
            seekBar.setEnabled(false);
            seekBar.setAlpha(0.5f);
            tvSeekBarPercent.setAlpha(0.5f);
        }
    }

    /**
     * Only the switch look is refreshed here; brightness and the label are left to updateStatus.
     */
    @Subscribe
    public void onEventMainThread(TuyaLightSwitchChangeEvent event) {

        changeSwitchStatus();
    }


    private void publishBrightness() {
        logInfo("toSetColor");
        // Nothing is sent if the device id is blank or the device is no longer in the SDK's cache.
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId()) || TuyaUser.getDeviceInstance().getDev(deviceBean.getDevId()) == null)
            return;
        logStatus();
        String dps;
        // Decided from the product id on each call, with the same test initData used for
        // isPid20Device. Brightness is only sent when the light is on and in white mode. For
        // example, progress 128 sends {"22":128} on pid20 or {"3":128} otherwise. Publish results
        // are not acted on.
        if (CommonDataUtil.getInstance().isTuyaPid20Dp(deviceBean.getProductId())) {
            if (!Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("20"))) {
                return;
            }
            if ("white".equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("21"))) {
                logInfo("toSetColor--is white");
                dps = "{\"22\":" + (0 + seekBar.getProgress()) + "}";
                tuyaDevice.publishDps(dps, new IControlCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(String code, String error) {

                    }
                });
            }
        } else {
            if (!isSwitchOn()) {
                return;
            }
            if (isWhiteMode()) {
                logInfo("toSetColor--is white");
                dps = "{\"3\":" + (0 + seekBar.getProgress()) + "}";
                tuyaDevice.publishDps(dps, new IControlCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(String code, String error) {

                    }
                });
            }
        }
    }

    @OnClick(R.id.btn_tuya_switch)
    public void toChangeSwitch() {
        Logger.d(TAG, "toChangeSwitch");
        String dps;
        // Toggles from the cached switch state: turning on also sets the mode to white in the same
        // publish, while turning off sends only the switch key. turningOn is copied to a final
        // local so the callback can read it.
        boolean turningOn = true;
        if (isPid20Device) {
            if (!isSwitchOn()) {
                dps = "{\"20\": true , \"21\": \"white\"}";
            } else {
                dps = "{\"20\": false}";
                turningOn = false;
            }
        } else {
            if (!isSwitchOn()) {
                dps = "{\"1\": true , \"2\": \"white\"}";
            } else {
                dps = "{\"1\": false}";
                turningOn = false;
            }
        }
        Logger.d(TAG, "toChangeSwitch:dps__" + dps);
        final boolean finalTurningOn = turningOn;
        tuyaDevice.publishDps(dps, new IControlCallback() {
            @Override
            public void onSuccess() {
                // Only a successful publish is reported, with the new on/off state; onError does
                // nothing.
                if (finalTurningOn) {
                    TuyaEventReporter.uploadTuyaBlubEvent(deviceBean.getProductId(), deviceBean.getName(), true);

                } else {
                    TuyaEventReporter.uploadTuyaBlubEvent(deviceBean.getProductId(), deviceBean.getName(), false);
                }
                Logger.d(TAG, "toChangeSwitch:onSuccess");
                logStatus();

            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Logs the cached state right after the publish is issued, which need not show the change
        // yet.
        logStatus();
    }

    private void updateStatus() {
        Logger.d(TAG, "updataStatus");
        logStatus();
        // An offline device leaves every control as it was.
        if (!deviceBean.getIsOnline()) {
            return;
        }
        if (!isSwitchOn()) {
            Logger.d(TAG, "IsOff");
        }
        // The switch and mode checks above only log; the look and brightness are applied whether
        // the light is on or off and in either mode.
        changeSwitchStatus();
        Logger.d(TAG, "IsOn");
        if (!isWhiteMode()) {
            Logger.d(TAG, "IsColor");
        }
        Logger.d(TAG, "IsWhite");
        // Brightness comes from data point 22 or 3, or is minProgress when the device is gone from
        // the cache; the label uses the same truncated percentage as onProgressChanged.
        int brightness = getBrightness();
        seekBar.setProgress(brightness);
        tvSeekBarPercent.setText((int) ((brightness * 1.0) / maxProgress * 100) + "%");
        updatePercentPosition();

    }


    private void logStatus(){
        Logger.d(TAG," 在线状态："+deviceBean.getIsOnline()+" 开关状态："+isSwitchOn()+" 模式："+isWhiteMode() );
    }

    // Moves the percent label so it follows the seek bar thumb.
    private void updatePercentPosition() {
        // The label offset grows with progress. Example: height 500, no padding and progress 128
        // of 255 give 500*128/255 = 250 by integer division.
        int percentTop = (seekBar.getHeight() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * seekBar.getProgress() / maxProgress;
        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        RelativeLayout.LayoutParams imgSunParams = (RelativeLayout.LayoutParams) imgUp.getLayoutParams();
        RelativeLayout.LayoutParams percentLayoutParams = (RelativeLayout.LayoutParams) tvSeekBarPercent.getLayoutParams();
        // The top margin is the seek bar height minus that offset, plus the seek bar and top image
        // margins and the image height, minus the label height, so higher progress moves the label
        // up.
        percentLayoutParams.setMargins(percentLayoutParams.leftMargin, seekBar.getHeight() - percentTop
                + seekBarParams.topMargin + imgSunParams.topMargin + imgUp.getHeight() - tvSeekBarPercent.getHeight(), percentLayoutParams.rightMargin, percentLayoutParams.bottomMargin);
        tvSeekBarPercent.setLayoutParams(percentLayoutParams);
        tvSeekBarPercent.invalidate();
        tvSeekBarPercent.setVisibility(View.VISIBLE);
    }

    private boolean isSwitchOn() {
        // Reports off when the device id is blank or the device has left the SDK cache; otherwise
        // only Boolean TRUE in key 20 or 1 counts as on.
        if (TextUtils.isEmpty(deviceBean.getDevId()) || TuyaUser.getDeviceInstance().getDev(deviceBean.getDevId()) == null)
            return false;
        if (isPid20Device) {
            return Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("20"));
        } else {
            return Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1"));
        }
    }

    private boolean isWhiteMode() {
        // Same guard as isSwitchOn; white mode means the mode key 21 or 2 holds exactly "white".
        if (TextUtils.isEmpty(deviceBean.getDevId()) || TuyaUser.getDeviceInstance().getDev(deviceBean.getDevId()) == null)
            return false;
        if (isPid20Device) {
            return "white".equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("21"));
        } else {
            return "white".equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("2"));
        }
    }

    private int getBrightness() {
        if (TextUtils.isEmpty(deviceBean.getDevId()) || TuyaUser.getDeviceInstance().getDev(deviceBean.getDevId()) == null)
            return minProgress;
        if (isPid20Device) {
            // The data-point value is cast straight to int; the 0 + does not change it.
            return 0 + (int) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("22");
        } else {
            return 0 + (int) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("3");
        }
    }
}
