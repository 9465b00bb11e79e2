/*
 * Third step of the access-point add flow: it lists the Wi-Fi networks the device reported, always
 * followed by an "other" entry, and offers a LAN option. The list first comes from the
 * DeviceWifiList argument. A repeating RxJava timer then re-fetches it every 10 seconds and
 * cancels any request still in flight before each new one. Tapping a network opens the password
 * step and the LAN link opens the LAN step. Polling starts when the screen is entered or its
 * animation ends, and it stops on pause or when the view is destroyed.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.model.RefreshDeviceWifiList;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.WifiAdapter;
import com.syvazo.ui.InnerListview;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.Safer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class APStepThreeFragment extends BaseFragment {
    @BindView(R.id.ap_step_three_lan_hint)
    LocalTextView apStepThreeLanHint;
    @BindView(R.id.ap_step_three_lan)
    LocalTextView apStepThreeLan;
    @BindView(R.id.ap_step_three_wifi_hint)
    LocalTextView apStepThreeWifiHint;
    @BindView(R.id.ap_step_wifi_refresh)
    ImageView apStepWifiRefresh;
    @BindView(R.id.ap_step_three_wifi)
    InnerListview apStepThreeWifi;
    @BindView(R.id.ap_step_back)
    LocalCustomButton apStepBack;
    @BindView(R.id.ap_step_three_icon)
    ImageView apStepThreeIcon;
    private Unbinder unbinder;
    private int mMode;

    /**
     * Handle to the polling timer; toStopRefresh unsubscribes it to end the ticks.
     */
    private Subscription refreshSubscription;

    private DeviceWifiList deviceWifiList;
    /**
     * Backing list shared with the adapter. The first fill and every refresh rebuild it in place
     * and keep the "other" entry last, so the adapter always sees the same list object.
     */
    ArrayList<String> mData = new ArrayList<>();
    WifiAdapter wifiAdapter;

    /**
     * Holds the refresh request of the latest tick, so the next tick or toStopRefresh can cancel
     * it.
     */
    Call<RefreshDeviceWifiList> refreshCall;
    Animation refreshAnimation;
    LinearInterpolator linearInterpolator;

    public static APStepThreeFragment newInstance(int mode, DeviceWifiList deviceWifiList, boolean isNeedToSelectNetWork) {
        APStepThreeFragment fragment = new APStepThreeFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putSerializable("data", deviceWifiList);
        args.putBoolean("isNeedToSelectNetWork", isNeedToSelectNetWork);
        fragment.setArguments(args);
        return fragment;
    }

    public APStepThreeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        super.onCreateView(inflater, container, state);
        View view = inflater.inflate(R.layout.ap_step_three_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }


    /**
     * The position indexes mData directly, so it matches the row the adapter shows. The last flag
     * is true only for the "other" entry, found by comparing with the same converted string
     * appended at the end; with networks A and B, position 2 passes true.
     */
    @OnItemClick(R.id.ap_step_three_wifi)
    public void toSetWifiPassword(int position) {

        getDelegateActivity().addCommonFragment(APStepThreeWifiPassFragment.newInstance(mMode, mData.get(position), deviceWifiList, mData.get(position).equals(StringUtils.convert(getResources().getString(R.string.wifi_other)))));

    }

    @Override
    public void initData() {

        apStepBack.setLocalText(getResources().getString(R.string.Back));
        apStepThreeLan.setLocalText(getResources().getString(R.string.ap_step_three_lan));
        apStepThreeLanHint.setLocalText(getResources().getString(R.string.ap_step_three_lan_text));
        apStepThreeWifiHint.setLocalText(getResources().getString(R.string.ap_step_three_wifi_text));

        mMode = getArguments().getInt("mode");
        // Display height is in pixels: a 1080x1920 screen gives 1920, which is not above the
        // limit, so the icon is hidden, while a 2560-pixel screen shows it.
        if (getDelegateActivity().getWindowManager().getDefaultDisplay().getHeight() > 1920) {
            apStepThreeIcon.setVisibility(View.VISIBLE);
        } else {
            apStepThreeIcon.setVisibility(View.GONE);
        }
        deviceWifiList = (DeviceWifiList) getArguments().getSerializable("data");
        // A null argument or an empty device list leaves only the "other" entry, so the list is
        // never empty.
        if (deviceWifiList != null) {
            if (deviceWifiList.getResult().getWifi_list().size() > 0) {
                for (int i = 0; i < deviceWifiList.getResult().getWifi_list().size(); i++) {
                    mData.add(deviceWifiList.getResult().getWifi_list().get(i).toString());
                }
            }
        }
        mData.add(StringUtils.convert(getResources().getString(R.string.wifi_other)));
        wifiAdapter = new WifiAdapter(getDelegateActivity(), mData);
        apStepThreeWifi.setAdapter(wifiAdapter);

        // The rotation animation and linear interpolator are created once here and reused for the
        // refresh icon on every tick.
        refreshAnimation = AnimationUtils.loadAnimation(getDelegateActivity(), R.anim.rotation);
        linearInterpolator = new LinearInterpolator();


    }


    // Reloads the device's Wi-Fi list right away and then every 10 seconds
    public void toStartRefresh() {


        // interval emits on a background scheduler, so observeOn moves each tick to the main
        // thread, where the icon and request setup run.
        refreshSubscription = Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logInfo(e.getMessage());
                    }

                    @Override
                    public void onNext(Long aLong) {

                        // Cancelling the previous request first leaves at most one refresh in
                        // flight, so an older reply cannot overwrite a newer list.
                        if (refreshCall != null) {
                            refreshCall.cancel();
                        }
                        refreshCall = ApiProvider.getApi().getRefreshWifiListCall();
                        // The icon spins and stays visible while the request runs; both callbacks
                        // clear the animation and hide it.
                        refreshAnimation.setInterpolator(linearInterpolator);
                        apStepWifiRefresh.startAnimation(refreshAnimation);
                        apStepWifiRefresh.setImageResource(R.drawable.icon_wifi_list_refresh);
                        apStepWifiRefresh.setVisibility(View.VISIBLE);
                        refreshCall.enqueue(new Callback<RefreshDeviceWifiList>() {
                            @Override
                            @Safer
                            public void onResponse(Call<RefreshDeviceWifiList> call, Response<RefreshDeviceWifiList> response) {

                                RefreshDeviceWifiList refreshWifiList = response.body();
                                // The list is cleared before the body is checked, so a reply
                                // without a body leaves only the "other" entry. For example, 3
                                // networks returned give 4 rows.
                                mData.clear();
                                if (refreshWifiList != null) {
                                    if (refreshWifiList.getResult().size() > 0) {
                                        for (int i = 0; i < refreshWifiList.getResult().size(); i++) {
                                            mData.add(refreshWifiList.getResult().get(i).toString());
                                        }
                                    }
                                }

                                mData.add(StringUtils.convert(getResources().getString(R.string.wifi_other)));
                                wifiAdapter.notifyDataSetChanged();
                                apStepWifiRefresh.clearAnimation();
                                apStepWifiRefresh.setVisibility(View.GONE);
                            }

                            // On failure, including a cancelled call, the previous list stays as
                            // it was and only the refresh icon is hidden.
                            @Override
                            @Safer
                            public void onFailure(Call<RefreshDeviceWifiList> call, Throwable t) {
                                apStepWifiRefresh.clearAnimation();
                                apStepWifiRefresh.setVisibility(View.GONE);
                            }
                        });

                    }
                });

    }

    /**
     * Both guards let this run when polling was never started or has already stopped. It ends
     * future ticks and cancels the request in flight, whose callback then takes the failure path.
     */
    public void toStopRefresh() {

        if (refreshSubscription != null) {
            if (!refreshSubscription.isUnsubscribed()) {
                refreshSubscription.unsubscribe();
            }
        }
        if (refreshCall != null) {
            refreshCall.cancel();
        }


    }


    @OnClick(R.id.ap_step_three_lan)
    public void toChooseLan() {
        getDelegateActivity().addCommonFragment(APStepThreeLanFragment.newInstance(mMode, deviceWifiList, true));
    }

    @OnClick(R.id.ap_step_back)
    public void toBack() {
        removeSelf();
    }

    /**
     * Polling begins here and in onEnterFragment, and each call replaces refreshSubscription with
     * a new timer.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        toStartRefresh();
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        toStartRefresh();
    }

    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        toStopRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        toStopRefresh();
    }
}
