/*
 * Shows the result of a Wi-Fi connection attempt with an animated icon and a set of buttons that
 * depends on success or failure. A factory stores the mode, network name, password, hint, device
 * id, token and flags as fragment arguments. onCreateView binds the views and then initData reads
 * those arguments back to fill the screen. On success only Next is shown, and it opens the device
 * password step. On failure the name, password and hint are shown with Retry and Reset (or Back)
 * buttons, and Retry notifies an optional RetryCallBack before the fragment removes itself.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.iget.m4app.R;

public class APStepWifiConnectResultFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.ap_step_wifi_connect_result)
    LocalTextView apStepWifiConnectResult;
    /**
     * Chooses which branch initData takes, which sets the animation, the visible buttons and the
     * result text.
     */
    private boolean isSuccess;
    @BindView(R.id.ap_step_wifi_connect_result_hint_1)
    LocalTextView apStepWifiConnectResultHint1;
    @BindView(R.id.ap_step_wifi_connect_result_name)
    LocalTextView apStepWifiConnectResultName;
    @BindView(R.id.ap_step_wifi_connect_result_code)
    LocalTextView apStepWifiConnectResultCode;
    @BindView(R.id.ap_step_retry)
    LocalCustomButton apStepRetry;
    @BindView(R.id.ap_step_reset)
    LocalCustomButton apStepReset;
    @BindView(R.id.ap_step_next)
    LocalCustomButton apStepNext;
    @BindView(R.id.ap_step_three_icon)
    ImageView apStepThreeIcon;

    private int mMode;
    private String name;
    private String password;
    private String hint;
    private String deviceId;
    private String deviceToken;

    /**
     * Starts as true, but initData always replaces it with the stored argument. When it is false,
     * a failed result labels the reset button Back instead of Reset.
     */
    private boolean showNetworkButton = true;
    /**
     * Stores every value under a string key that initData reads back, so the keys here and in
     * initData must match exactly.
     */
    public static APStepWifiConnectResultFragment newInstance(int mode, String hint, String name, String password, boolean isSuccess, boolean isHasPasswordSet, String deviceId, boolean isShowNetworkBtn, String deviceToken) {
        APStepWifiConnectResultFragment fragment = new APStepWifiConnectResultFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("name", name);
        args.putString("password", password);
        args.putString("hint", hint);
        args.putBoolean("isSuccess", isSuccess);
        args.putBoolean("isShowNetworkBtn", isShowNetworkBtn);
        args.putBoolean("isHaspasswordset", isHasPasswordSet);
        args.putString("deviceId", deviceId);
        args.putString("deviceToken", deviceToken);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other factory, except isShowNetworkBtn is always stored as true. A failed result
     * therefore always shows the Reset label.
     */
    public static APStepWifiConnectResultFragment newInstance(int mode, String hint, String name, String password, boolean isSuccess, boolean isHasPasswordSet, String deviceId, String deviceToken) {
        APStepWifiConnectResultFragment fragment = new APStepWifiConnectResultFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("name", name);
        args.putString("password", password);
        args.putString("hint", hint);
        args.putBoolean("isSuccess", isSuccess);
        args.putBoolean("isShowNetworkBtn", true);
        args.putBoolean("isHaspasswordset", isHasPasswordSet);
        args.putString("deviceId", deviceId);
        args.putString("deviceToken", deviceToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.ap_step_wifi_connect_result_layout, container, false);
        // Binding must come before initData, which writes to the bound views. The unbinder is kept
        // so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, v);
        initData();
        return v;
    }


    @Override
    public void initData() {
        // Requires arguments set by newInstance; if getArguments() returned null, this line would
        // throw.
        mMode = getArguments().getInt("mode");
        name = getArguments().getString("name");
        password = getArguments().getString("password");
        hint = getArguments().getString("hint");
        isSuccess = getArguments().getBoolean("isSuccess");
        showNetworkButton = getArguments().getBoolean("isShowNetworkBtn");
        deviceId = getArguments().getString("deviceId");
        deviceToken = getArguments().getString("deviceToken");
        // Defaults to the success animation; the failure branch replaces it before loading.
        String url = "assets://apng/animation_device_connected_succeed.png";

        if (isSuccess) {
            apStepRetry.setVisibility(View.GONE);
            apStepReset.setVisibility(View.GONE);
            apStepNext.setVisibility(View.VISIBLE);
            apStepNext.setLocalText(getResources().getString(R.string.Next));
            apStepWifiConnectResult.setLocalText(getResources().getString(R.string.ap_step_wifi_connect_result_success));
            // INVISIBLE keeps the space these texts take in the layout, while the unused buttons
            // are set to GONE and take no space.
            apStepWifiConnectResultHint1.setVisibility(View.INVISIBLE);
            apStepWifiConnectResultName.setVisibility(View.INVISIBLE);
            apStepWifiConnectResultCode.setVisibility(View.INVISIBLE);
        } else {
            url = "assets://apng/animation_device_connected_failed.png";
            apStepRetry.setVisibility(View.VISIBLE);
            apStepReset.setVisibility(View.VISIBLE);
            apStepNext.setVisibility(View.GONE);
            apStepRetry.setLocalText(getResources().getString(R.string.ap_step_wifi_connect_result_retry));
            apStepReset.setLocalText(getResources().getString(R.string.ap_step_wifi_connect_result_reset));
            apStepWifiConnectResult.setLocalText(getResources().getString(R.string.ap_step_wifi_connect_result_fail));
            apStepWifiConnectResultName.setVisibility(View.VISIBLE);
            apStepWifiConnectResultCode.setVisibility(View.VISIBLE);
            apStepWifiConnectResultHint1.setVisibility(View.VISIBLE);
            // Shows the hint, network name and password exactly as passed to newInstance, with no
            // checks for null or empty values.
            apStepWifiConnectResultHint1.setText(hint);
            apStepWifiConnectResultName.setText(name);
            apStepWifiConnectResultCode.setText(password);
            // Sets the second button's label from the stored flag, for example Back when the flag
            // is false.
            if (showNetworkButton) {
                apStepReset.setLocalText(getResources().getString(R.string.ap_step_wifi_connect_result_reset));
            } else {
                apStepReset.setLocalText(getResources().getString(R.string.Back));
            }

        }
        // Loads the chosen APNG into the icon view; onFinishAnim later starts the drawable if it
        // is not running.
        ApngImageLoader.getInstance().displayApng(url, apStepThreeIcon, new ApngImageLoader.ApngConfig(2147483646, false));
    }

    @OnClick(R.id.ap_step_retry)
    public void toRetry() {
        // The callback is optional, so Retry only notifies a listener that was set through
        // setCallBack.
        if (callBack != null) {
            callBack.toRetry();
        }
        // Runs after the callback, so the listener is notified before this fragment is removed.
        removeSelf();
    }

    @OnClick(R.id.ap_step_next)
    public void toSetPassword() {

        // Clears every common fragment before adding the password step, passing the mode, device
        // id and token, with null and false for its other arguments.
        getDelegateActivity().removeAllCommonFragment();
        getDelegateActivity().addCommonFragment(APStepDeivcePasswordFragment.newInstance(mMode, null, deviceId, deviceToken, false));

    }


    @OnClick(R.id.ap_step_reset)
    public void toResetNetWork() {
        // Passes WelcomeFragment's class name to the host's removeToFragment, both when the button
        // reads Reset and when it reads Back.
        getDelegateActivity().removeToFragment(WelcomeFragment.class.getName());
    }

    @Override
    public void onFinishAnim() {
        // The icon field is null after unbind, and the view may hold no APNG drawable yet, so
        // either case returns without starting anything.
        if (apStepThreeIcon == null) {
            return;
        }
        ApngDrawable ad = ApngDrawable.getFromView(apStepThreeIcon);
        if (ad == null) {
            return;
        }
        if (!ad.isRunning()) {
            ad.start();
        }
    }


    /**
     * Set by the host through setCallBack and may stay null; toRetry checks for that.
     */
    private RetryCallBack callBack;

    public RetryCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(RetryCallBack callBack) {
        this.callBack = callBack;
    }

    public interface RetryCallBack {
        void toRetry();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and detaches the click listeners. Calling unbind a second
        // time on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press, whatever the connection result.
        return true;
    }
}
