/*
 * Shows and edits the ready-to-arm setting of the current device. onCreateView binds the views,
 * shows a loading overlay, sets the initial hidden state and registers on EventBus. Once the enter
 * animation finishes, loadSwitchStatus fetches the switch status, applySwitchStatus maps it to
 * readyState, and updateVisibilityByState turns that state into visible controls. Toggling the
 * switch sends a change request tagged with a fresh messageId. The overlay stays up until a
 * DeviceResultEvent with that id and command type reports the device result, or until the request
 * fails. The buy button opens the upgrade url when one was returned.
 */
package com.syvazo.module.settting.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.http.ApiCallback;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.ReadyToArmSwitchStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageIdUtil;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReadyToArmSettingFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    @BindView(R.id.ready_to_arm_hint)
    LocalTextView readyToArmHint;
    @BindView(R.id.btn_is_ready_to_arm)
    IOSSwitch     btnIsReadyToArm;
    @BindView(R.id.ready_to_arm_no_door_sensor_hint)
    LocalTextView readyToArmNoDoorSensorHint;

    @BindView(R.id.img_buy)
    ImageView         imgBuy;
    @BindView(R.id.btn_buy)
    LocalCustomButton btnBuy;

    private Unbinder                       unbinder;
    private int                            readyState = 0;           // 0无door sensor，1 无door sensor但有升级url，2 有door sensor

    private Call<ReadyToArmSwitchStatusEntry> switchStatusCall;
    /**
     * Holds the pending change request; the outcome of the change itself arrives later as an
     * event.
     */
    private Call<StringResponseEntry>         changeSwitchCall;

    /**
     * Id of the most recent change request; only device results carrying this id are applied, so
     * results for older toggles are ignored.
     */
    private String messageId;
    /**
     * Set only when the status reports no door sensor but a non-empty url, and null otherwise, in
     * which case the buy button does nothing.
     */
    private String url     = null;

    public static ReadyToArmSettingFragment newInstance() {
        return new ReadyToArmSettingFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so events stop arriving before unbind nulls the
        // bound views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        if (switchStatusCall != null) {
            switchStatusCall.cancel();
        }
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // The status is fetched only after the enter animation finishes, not in onCreateView.
        loadSwitchStatus();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ready_to_arm_setting_layout, container, false);
        // Shown before the status load; both callbacks of loadSwitchStatus close it.
        showBlueTimeOutLoadinFramgment();
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Registered after initData, so events are handled only once the views are bound and
        // configured.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        // Each reported toggle sends a change request to the server.
        btnIsReadyToArm.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                changeSwitch(isOn);
            }
        });

        // The initial layout matches readyState 0: only the no-door-sensor hint shows until the
        // status arrives.
        readyToArmNoDoorSensorHint.setVisibility(View.VISIBLE);

        btnBuy.setVisibility(View.INVISIBLE);
        imgBuy.setVisibility(View.INVISIBLE);
        btnIsReadyToArm.setVisibility(View.INVISIBLE);

        commonBarTitle.setLocalText(getResources().getString(R.string.ready_to_arm));
        readyToArmNoDoorSensorHint.setLocalText(getResources().getString(R.string.rta_setting_no_door_hint));
        readyToArmHint.setLocalText(getResources().getString(R.string.rta_setting_hint));
        btnBuy.setLocalText(getResources().getString(R.string.rta_setting_btn_buy));
    }

    /**
     * 根据当前状态 显示/隐藏子控件
     */
    private void updateVisibilityByState() {
        // For example, a status with count 0 and a non-empty url gives readyState 1, which shows
        // the hint plus the buy image and button while the switch stays hidden. The default branch
        // repeats case 0 for any other value.
        switch (readyState) {
            case 0:
                readyToArmNoDoorSensorHint.setVisibility(View.VISIBLE);

                btnBuy.setVisibility(View.INVISIBLE);
                imgBuy.setVisibility(View.INVISIBLE);
                btnIsReadyToArm.setVisibility(View.INVISIBLE);
                break;
            case 1:
                readyToArmNoDoorSensorHint.setVisibility(View.VISIBLE);

                btnBuy.setVisibility(View.VISIBLE);
                imgBuy.setVisibility(View.VISIBLE);
                btnIsReadyToArm.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // GONE rather than INVISIBLE, so the hint takes no space once the switch is shown.
                readyToArmNoDoorSensorHint.setVisibility(View.GONE);

                btnBuy.setVisibility(View.INVISIBLE);
                imgBuy.setVisibility(View.INVISIBLE);
                btnIsReadyToArm.setVisibility(View.VISIBLE);
                break;
            default:
                readyToArmNoDoorSensorHint.setVisibility(View.VISIBLE);

                btnBuy.setVisibility(View.INVISIBLE);
                imgBuy.setVisibility(View.INVISIBLE);
                btnIsReadyToArm.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        // 关闭fragment
        removeSelf();
    }

    private void applySwitchStatus(ReadyToArmSwitchStatusEntry readyToArmSwitchStatusEntry) {
        // A count above zero wins even if a url is also present; for example, count 1 with a url
        // gives readyState 2 and the url is not stored.
        if (readyToArmSwitchStatusEntry.getResult().getCount() > 0) { // 有portal包含door sensor
            readyState = 2;
            // The switch takes the stored enable flag only in this branch; the other states hide
            // it.
            btnIsReadyToArm.setOn(readyToArmSwitchStatusEntry.getResult().isEnable());
        } else if (readyToArmSwitchStatusEntry.getResult().getUrl() != null &&
                !readyToArmSwitchStatusEntry.getResult().getUrl().equals("")) { // 有portal不包含door sensor 且有升级url
            readyState = 1;
            // Kept for toBuy; the other branches leave it unchanged.
            url = readyToArmSwitchStatusEntry.getResult().getUrl();
        } else {  // 有portal不包含door sensor 且无升级url
            readyState = 0;
        }

        updateVisibilityByState();
    }

    private void loadSwitchStatus() {
        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // may update views directly.
        ApiProvider.getApi().getReadyToArmSwitchStatus(CommonDataUtil.getInstance().getCurrentDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ReadyToArmSwitchStatusEntry>() {
                    @Override
                    public void onSuccess(int status, ReadyToArmSwitchStatusEntry readyToArmSwitchStatusEntry) {
                        closeLoadingFragment();

                        // After onDestroyView, ButterKnife's unbind has nulled the bound fields,
                        // so a late response is dropped instead of touching views.
                        if (readyToArmSwitchStatusEntry != null && btnIsReadyToArm != null) {
                            applySwitchStatus(readyToArmSwitchStatusEntry);
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg, ReadyToArmSwitchStatusEntry readyToArmSwitchStatusEntry) {
                        // When the request fails, the state falls back to 2, which shows the
                        // switch and hides the no-door-sensor hint.
                        readyState = 2;
                        closeLoadingFragment();
                        if (btnIsReadyToArm != null) {
                            updateVisibilityByState();
                        }
                    }
                });
    }

    private void changeSwitch(boolean isOn) {
        showBlueTimeOutLoadinFramgment();
        // A new id for each toggle; onEventMainThread compares against it to pick out this
        // request's result.
        messageId = MessageIdUtil.getMessageId();
        // User id and device token come from the CommonDataUtil singleton, which also supplies the
        // device id for the status load.
        changeSwitchCall =
                ApiProvider.getApi().ChangeReadyToArmSwitchCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                        messageId, isOn);
        changeSwitchCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Status 1 means the server accepted the command; the overlay stays up until the
                // device result event arrives.
                if (response.body() != null && response.body().getStatus() == 1) {
                    //继续等待主机执行结果
                } else {
                    Logger.d("ReadyToArmSettingFragment", "设置ready to arm开关失败：服务器返回status:" + 0);
                    handleSwitchFailure();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // Retrofit reports transport errors and exceptions raised while making the call or
                // parsing its response here.
                Logger.d("ReadyToArmSettingFragment", "设置ready to arm 开关失败：通知服务之前就失败了: " + t.toString());
                handleSwitchFailure();
            }
        });
    }

    @OnClick(R.id.btn_buy)
    public void toBuy() {
        // Without a url nothing happens; url is set only when applySwitchStatus reached state 1.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            // The literal equals Intent.ACTION_VIEW, so the system picks an app that can open the
            // url.
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            startActivity(intent);

        }
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Events for other command types or for earlier message ids are ignored.
        if (event.getMessageId().equals(messageId) && "SET_READYTOARM".equals(event.getCmdType())) {

            // Status 0 means the device failed to apply the setting.
            if (event.getStatus() == 0) {
                Logger.d("ReadyToArmSettingFragment", "设置ready to arm开关失败:主机执行失败");
                handleSwitchFailure();
            } else {
                // parseBoolean gives true only for "true" in any letter case, so any other result
                // text turns the switch off.
                btnIsReadyToArm.setOn(Boolean.parseBoolean(event.getReslut()));

                closeLoadingFragment();
            }
        }
    }

    /**
     * Every failure path of a change request ends here, and the only effect is closing the loading
     * overlay.
     */
    private void handleSwitchFailure() {
        closeLoadingFragment();
    }
}
