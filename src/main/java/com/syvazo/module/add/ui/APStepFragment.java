/*
 * First screen of the access-point add flow: it shows one hint and plays a repeating animation of
 * opening the device's access point, and its next button moves on to the second step. Before
 * advancing it checks the coarse-location permission and that GPS is on, and requests or prompts
 * for each instead of advancing. The animation is loaded without auto play. Two null-guarded
 * helpers start it from the resume, enter and finish-animation callbacks and stop it on pause and
 * exit.
 */
package com.syvazo.module.add.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.ad.AdFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.DeviceUtils;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.iget.m4app.R;

public class APStepFragment extends BaseFragment {
    @BindView(R.id.ap_step_hint_1)
    LocalTextView apStepHint1;
    @BindView(R.id.ap_step_hint_2)
    LocalTextView apStepHint2;
    @BindView(R.id.ap_step_hint_3)
    LocalTextView apStepHint3;
    @BindView(R.id.ap_step_back)
    LocalCustomButton apStepBack;
    @BindView(R.id.ap_step_next)
    LocalCustomButton apStepNext;
    @BindView(R.id.ap_step_icon)
    ImageView apStepIcon;
    private Unbinder unbinder;
    private int mMode;

    public static APStepFragment newInstance(int mode) {
        APStepFragment stepFragment = new APStepFragment();
        Bundle url = new Bundle();
        url.putInt("mode", mode);
        stepFragment.setArguments(url);
        return stepFragment;
    }

    public APStepFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        super.onCreateView(inflater, container, state);
        View view = inflater.inflate(R.layout.ap_step_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {

        mMode = getArguments().getInt("mode");
        apStepHint1.setLocalText(getResources().getString(R.string.ap_step_one_hint));
        apStepHint2.setLocalText(getResources().getString(R.string.welcome_description_3));
        apStepHint3.setLocalText(getResources().getString(R.string.ap_step_hint_3));
        // Only the first hint is shown; the other two hold text but stay hidden.
        apStepHint2.setVisibility(View.GONE);
        apStepHint3.setVisibility(View.GONE);
        apStepBack.setLocalText(getResources().getString(R.string.Back));
        apStepNext.setLocalText(getResources().getString(R.string.Next));

        // Play count is practically unlimited, without auto play
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_open_device_ap.png", apStepIcon, new ApngImageLoader.ApngConfig(2147483646, false)
        );

    }

    @OnClick(R.id.ap_step_next)
    public void toNext() {
        // AdFragment is added whenever this check is false, before and apart from the permission
        // and GPS checks, so it is pushed even when the flow stops below.
        if (!getDelegateActivity().isApStepFragmentExit()) {
            getDelegateActivity().addCommonFragment(AdFragment.newInstance());
        }
        // Without coarse location granted, only the permission request runs and no step is added
        // here.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermisiions();
        } else {
            // With permission but GPS off, the user is sent to turn it on and the second step is
            // not added.
            if (!DeviceUtils.isOpenGPS(getContext())) {
                toOpenGPS(0);
                return;
            }
            getDelegateActivity().addCommonFragment(APStepTwoFragment.newInstance(mMode));
        }
    }


    /**
     * Returns quietly when the view is already unbound or the APNG drawable is not yet attached,
     * since the lifecycle callbacks can fire at either time.
     */
    private void startIconAnimation() {
        if (apStepIcon == null) {
            return;
        }
        ApngDrawable apngDrawable = ApngDrawable.getFromView(apStepIcon);
        if (apngDrawable == null) {
            return;
        }
        // The isRunning check keeps a running animation from being restarted by overlapping
        // callbacks such as onResume and onEnterFragment.
        if (!apngDrawable.isRunning()) {
            apngDrawable.start();
        }
    }

    /**
     * Mirror of startIconAnimation with the same null guards, used when the screen is paused or
     * left.
     */
    private void stopIconAnimation() {
        if (apStepIcon == null) {
            return;
        }
        ApngDrawable apngDrawable = ApngDrawable.getFromView(apStepIcon);
        if (apngDrawable == null) {
            return;
        }
        if (apngDrawable.isRunning()) {
            apngDrawable.stop();
        }
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        startIconAnimation();
    }

    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        stopIconAnimation();
    }

    @Override
    public void onExitFragment() {
        super.onExitFragment();
        stopIconAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        startIconAnimation();
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        startIconAnimation();
    }

    @OnClick(R.id.ap_step_back)
    public void toBack() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
