/*
 * Settings screen for the app lock password, whose presence is read from the "app_password"
 * preference. initData sets the labels from that flag. It runs on view creation, in
 * onEnterFragment and after the password is removed, so the screen always follows the stored
 * state. Turning the password off or changing it first opens PasswordActivity to verify the
 * current one. On success this either deletes the preference or opens AppPasswordFragment to set a
 * new one; on failure it logs the user out.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.app.password.PasswordActivity;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.PreferenceUtil;
import com.iget.m4app.R;

public class PasswordSettingFragment extends BaseFragment {
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.password_set_pass)
    LocalTextView passwordSetPass;
    @BindView(R.id.password_set_pass_change)
    LocalTextView passwordSetPassChange;
    private Unbinder unbinder;
    @BindView(R.id.password_hint)
    LocalTextView passwordHint;

    public static PasswordSettingFragment newInstance() {
        PasswordSettingFragment fragment = new PasswordSettingFragment();

        // No arguments are needed, since initData reads all state from preferences.
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.setting_password_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initData();

        return rootView;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.app_setting_password));
        passwordHint.setLocalText(getResources().getString(R.string.password_set_password_hint));
        // With a password stored, the first button offers to close it and the change button is
        // enabled. Without one, the first button offers to set one and the change button is dimmed
        // to 0.5 and disabled, so taps on it do nothing.
        if (PreferenceUtil.Exists("app_password")) {
            passwordSetPass.setLocalText(getResources().getString(R.string.password_set_password_close));
            passwordSetPassChange.setLocalText(getResources().getString(R.string.password_set_password_change));
            passwordSetPassChange.setAlpha(0.8f);
            passwordSetPassChange.setEnabled(true);
        } else {
            passwordSetPass.setLocalText(getResources().getString(R.string.password_set_password));
            passwordSetPassChange.setLocalText(getResources().getString(R.string.password_set_password_change));
            passwordSetPassChange.setAlpha(0.5f);
            passwordSetPassChange.setEnabled(false);
        }
    }

    @OnClick(R.id.password_set_pass)
    public void toSetPassword() {
        if (PreferenceUtil.Exists("app_password")) {
            PasswordActivity ac = PasswordActivity.newInstance(false);
            ac.setCallBack(new PasswordActivity.PasswordResultCallback() {
                @Override
                public void onSuccess() {
                    // Removing the preference is what turns the lock off; initData then switches
                    // the labels back to the set state.
                    PreferenceUtil.Delete("app_password");
                    initData();
                }

                @Override
                public void onFail() {
                    // A failed verification ends the session through toLogout with true.
                    getMainActivity().toLogout(true);
                }
            });
            getDelegateActivity().addCommonFragment(ac);
        } else {
            // With no password yet, the set screen opens directly with no verification.
            getDelegateActivity().addCommonFragment(AppPasswordFragment.newInstance());
        }
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        // Refreshes on return, since AppPasswordFragment may have stored a password in the
        // meantime.
        initData();
    }

    @OnClick(R.id.password_set_pass_change)
    public void toChangePasssword() {

        PasswordActivity ac = PasswordActivity.newInstance(false);
        ac.setCallBack(new PasswordActivity.PasswordResultCallback() {
            @Override
            public void onSuccess() {
                // The new password is asked for only after the current one is verified.
                getDelegateActivity().addCommonFragment(AppPasswordFragment.newInstance());
            }

            @Override
            public void onFail() {
                getMainActivity().toLogout(true);
            }
        });
        getDelegateActivity().addCommonFragment(ac);

    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        unbinder.unbind();
        toCloseInput();
    }
}
