/*
 * Shows the offline screen for the current device, and a firmware-update variant of it. Building
 * the view logs out a Tuya session that the "is_tuya_login" preference marks, fills the labels and
 * posts events that close device and widget views. In update mode, a 20-second countdown keeps the
 * retry button disabled. Retry, and any DeviceOnlineEvent, reconnect the WebSocket, show a timeout
 * loading overlay and remove this fragment; a later GetAllDataEvent either closes that overlay or
 * removes the fragment. Event-bus registration and the countdown last from onCreateView to
 * onDestroyView. The restrict-mode link checks SIM data, asks for a phone number and opens
 * RestrictModeDialog.
 */
package com.syvazo.module.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.CloseAllDeviceEvent;
import com.syvazo.model.DeviceOnlineEvent;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.SimDataEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.add.ui.WelcomeFragment;
import com.syvazo.module.settting.ui.MyDeviceFragment;
import com.syvazo.plugin.widget.model.CloseSmartWidgetEvent;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.util.animation.AnimationTask;
import com.syvazo.util.animation.ViewAnimator;
import com.syvazo.util.animation.listener.StartListener;
import com.syvazo.util.animation.listener.StopListener;
import com.syvazo.util.animation.listener.ValueUpdateListener;
import com.iget.m4app.R;
import com.tuya.smart.sdk.TuyaUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.offline_title)
    LocalTextView offlineTitle;
    @BindView(R.id.offline_retry)
    LocalCustomButton offlineRetry;
    @BindView(R.id.offline_choose_other_device)
    LocalCustomButton offlineChooseOtherDevice;
    @BindView(R.id.offline_logout)
    LocalCustomButton offlineLogout;

    @BindView(R.id.offline_icon)
    ImageView offlineIcon;
    @BindView(R.id.offline_content)
    LocalTextView offlineContent;
    @BindView(R.id.tv_restrict_mode)
    LocalTextView tvRestrictMode;

    /**
     * Bundle key read back in initData. Only newInstance(boolean) sets it, so the no-argument
     * factory always yields the plain offline screen.
     */
    public static String IS_UPDATE_KEY = "isupdate";
    /**
     * Set from the arguments in initData; when true, the countdown runs and the hint text and icon
     * switch to the upgrade versions.
     */
    private boolean isUpdate = false;
    public static OfflineFragment newInstance() {

        return new OfflineFragment();
    }

    public static OfflineFragment newInstance(boolean isupdate) {

        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_UPDATE_KEY, isupdate);
        OfflineFragment fragment = new OfflineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.offline_layout, container, false);
        // Binding must come first because hideRestrictMode and initData write to the bound fields,
        // which are still null before this call.
        unbinder = ButterKnife.bind(this, v);
        hideRestrictMode();
        initData();

        // Paired with the unregister in onDestroyView; while registered, DeviceOnlineEvent and
        // GetAllDataEvent reach the handlers below.
        EventBus.getDefault().register(this);
        // Both events are only posted here, not handled by this fragment; what closes is up to
        // their subscribers.
        EventBus.getDefault().post(new CloseAllDeviceEvent());
        EventBus.getDefault().post(new CloseSmartWidgetEvent());
        return v;
    }

    private void hideRestrictMode() {
        tvRestrictMode.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is cancelled before unbind() nulls offlineRetry, which its stop listener
        // writes to.
        if (animator != null)
            animator.cancel();
        // Only showConfirmPhoneDialog creates this dialog; it is dismissed together with the
        // fragment's view.
        if(restrictModeDialog != null)
            restrictModeDialog.dismiss();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }

    public String TAG = OfflineFragment.class.getSimpleName();

    @Override
    public void initData() {
        super.initData();
        Logger.i(TAG, "设备离线，清除涂鸦登录标记");
        Logger.i(TAG, "设备重置，清除涂鸦登录标记");

        // The SDK logout runs only when the SDK reports a login and the preference flag is set.
        // The flag is deleted in every case, so later passes start without it.
        if (TuyaUser.getUserInstance().isLogin() && PreferenceUtil.Bool("is_tuya_login")) {
            Logger.i(TAG, "成功清除");
            TuyaUser.getUserInstance().logout(null);
        }
        PreferenceUtil.Delete("is_tuya_login");
        getMainActivity().showSOSLayout(false);
        offlineTitle.setLocalText(CommonDataUtil.getInstance().getCurrentDeviceName());
        offlineRetry.setLocalText(getResources().getString(R.string.offline_retry));
        offlineChooseOtherDevice.setLocalText(getResources().getString(R.string.offline_choose_other));
        offlineLogout.setLocalText(getResources().getString(R.string.user_zone_logout));
        offlineContent.setLocalText(getResources().getString(R.string.offline_hint));
        tvRestrictMode.setLocalText(getResources().getString(R.string.restrict_model_title));
        // Fragments from the no-argument factory have no arguments, skip this block and keep
        // isUpdate false.
        if (getArguments() != null) {
            isUpdate = getArguments().getBoolean(IS_UPDATE_KEY);
            if (isUpdate) {
                // Value stops 1 to 20 for the animator; each one maps to one remaining second in
                // the update callback.
                float[] f = new float[20];
                for (int i = 1; i <= 20; i++) {
                    f[i - 1] = i;
                }
                // Runs 20,000 ms linearly through those stops, so the label drops by about one
                // second per second. It is kept in the animator field so onDestroyView can cancel
                // it.
                animator = ViewAnimator.animate(offlineRetry)
                        .duration(1000 * (20))
                        .interpolator(new LinearInterpolator())
                        .custom(new ValueUpdateListener<TextView>() {
                            // Remaining seconds are 20 plus the truncated negative value: value 1
                            // shows "(19s)", value 12 shows "(8s)" and value 20 shows "(0s)".
                            @Override
                            public void update(TextView view, float value) {
                                // 倒计时剩余秒数
                                view.setText(StringUtils.s(getResources().getString(R.string.offline_retry)) + "(" + ((int) -value + 20) + StringUtils.s("s") + ")");
                            }
                        }, f)
                        .onStart(new StartListener() {
                            // The button is greyed out and disabled for the whole countdown, so no
                            // reconnect can be started until it ends.
                            @Override
                            public void onStart() {
                                // adjusting UI
                                offlineRetry.setAlpha(0.5f);
                                offlineRetry.setEnabled(false);
                            }

                        })
                        .onStop(new StopListener() {
                            // Restores full opacity and clickability, and replaces the countdown
                            // label with the plain retry text.
                            @Override
                            public void onStop() {
                                offlineRetry.setAlpha(1f);
                                offlineRetry.setEnabled(true);
                                offlineRetry.setLocalText(getResources().getString(R.string.offline_retry));
                            }
                        });

                animator.start();

                // Update mode swaps the hint and icon after the countdown has started; plain
                // offline mode keeps the texts set above.
                offlineContent.setLocalText(getResources().getString(R.string.update_hint));
                offlineIcon.setImageResource(R.drawable.img_firmware_upgrade);
            }
        }
    }

    /**
     * Also reached from onEventMainThread when the device comes back online.
     */
    @OnClick(R.id.offline_retry)
    public void toReConnect() {
        Logger.logPoint("toReConnect ");
        // Order: reconnect is requested, a loading overlay with a timeout is shown, then this
        // fragment removes itself, leaving the overlay up.
        getMainActivity().reConnectWebSocket();
        showTimeOutLoadinFramgment();
        removeSelf();
    }

    @OnClick(R.id.offline_logout)
    public void toLogout() {
        //退出登录
        ApiProvider.getApi().logout().enqueue(new Callback<StringResponseEntry>() {
            // Retrofit calls this for any HTTP response, whatever its status code. Only network or
            // conversion errors go to onFailure, which keeps the user on this screen.
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Local state is cleared in this order: push alias, local database, cached user.
                // Then every common fragment is replaced by WelcomeFragment and the WebSocket is
                // closed.
                CommonDataUtil.getInstance().unSetAlias();
                CommonDataUtil.getInstance().clearDB();

                CommonDataUtil.getInstance().setUser(null);
                getDelegateActivity().removeAllCommonFragment();
                getMainActivity().showSOSLayout(false);
                getDelegateActivity().addCommonFragment(WelcomeFragment.newInstance());
                getMainActivity().toCloseWs();
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                showErrorToast();
            }
        });
    }

    @OnClick(R.id.offline_choose_other_device)
    public void toChooseOtherDevice() {
        // An existing MyDeviceFragment is removed first, so the stack ends up with just the new
        // instance.
        if (getDelegateActivity().getFragmentNameList().contains(MyDeviceFragment.class.getSimpleName())) {
            getDelegateActivity().removeCommonFragment(MyDeviceFragment.class.getSimpleName());
        }
        getDelegateActivity().addCommonFragment(MyDeviceFragment.newInstance());
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Delivered on the main thread because toReConnect touches views and fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceOnlineEvent event) {
        toReConnect();
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread. Failure closes the
     * loading overlay; success removes this fragment.
     */
    @Subscribe
    public void onEvent(final GetAllDataEvent event) {
        if (!event.isSuccess()) {
            closeLoadingFragment();
        } else {
            removeSelf();
        }
    }

    /**
     * Held so onDestroyView can cancel the countdown; it stays null outside update mode.
     */
    private AnimationTask animator;

    @OnClick(R.id.tv_restrict_mode)
    public void clickRestrictMode() {
        // The loading overlay is shown before the request, and both callbacks close it.
        showLoadingFragment(0);
        ApiProvider.getApi().getSimData(CommonDataUtil.getInstance().getCurrentDeviceId())
                .enqueue(new Callback<SimDataEntry>() {
                    @Override
                    public void onResponse(Call<SimDataEntry> call, Response<SimDataEntry> response) {
                        closeLoadingFragment();
                        SimDataEntry.ResultBean result = response.body().getResult();
                        // A missing result and an abnormal SIM both end in the same error toast.
                        // Only a normal SIM opens the phone prompt, pre-filled with the device
                        // phone from the server.
                        if (result != null && result.isSimNormal()) {
                            showConfirmPhoneDialog(result.getD_phone());
                        } else {
                            showToast(getResources().getString(R.string.restrict_model_sim_error_tip));
                        }
                    }

                    @Override
                    public void onFailure(Call<SimDataEntry> call, Throwable t) {
                        t.printStackTrace();
                        // Network failures close the overlay with an error alert and also show the
                        // SIM error toast.
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showToast(getResources().getString(R.string.restrict_model_sim_error_tip));
                    }
                });
    }
    /**
     * Last dialog opened from the phone prompt; onDestroyView dismisses it.
     */
    private RestrictModeDialog restrictModeDialog;
    private void showConfirmPhoneDialog(String webPhone) {
        Logger.i(TAG, "showConfirmPhoneDialog, webPhone: " + webPhone);
        // One stored phone per device: device id "42" gives the key "restrict_device_phone_42".
        final String phoneKey = "restrict_device_phone_" + CommonDataUtil.getInstance().getCurrentDeviceId();
        String phone;
        // A server phone wins. An empty or null one falls back to the number saved the last time
        // the prompt was confirmed for this device.
        if(TextUtils.isEmpty(webPhone)){
            phone = PreferenceUtil.Str(phoneKey);
            Logger.d(TAG, "get default phone from DB, phone: " + phone);
        }else{
            phone = webPhone;
        }
        PhoneInputDialog.createBuilder(getContext())
                .setCurrentPhone(phone)
                .setOKListener(new PhoneInputDialog.OkListener() {
                    @Override
                    public void onOkClick(PhoneInputDialog dialog, String inputPhone) {
                        Logger.i(TAG, "input phone: " + inputPhone);
                        // Blank or whitespace-only input is only logged; nothing is saved and no
                        // dialog opens.
                        if (TextUtils.isEmpty(inputPhone.trim())) {
                            Logger.e(TAG, "the input phone is null");
                            return;
                        }
                        // Saved before the dialog opens so the next prompt for this device can be
                        // pre-filled even when the server sends no phone.
                        PreferenceUtil.Put(phoneKey, inputPhone);
                        Logger.d(TAG, "save phone: " + inputPhone);
                        // The uid comes from the cached user's result, so this path expects a
                        // logged-in user.
                        restrictModeDialog = new RestrictModeDialog(getContext(),
                                CommonDataUtil.getInstance().getUser().getResult().getUid(), inputPhone);
                        restrictModeDialog.show();
                    }

                    @Override
                    public void onCancelClick(PhoneInputDialog dialog) {

                    }
                })
                .preBuilder()
                .show();
    }
}
