/*
 * Runs a two-pass passcode setup screen: the user types a code into a GridPasswordView backed by
 * six placeholder views, then types it again to confirm. onTextChanged hides one placeholder per
 * entered character. onInputFinish switches between the two passes using firstPassword as the
 * state, where empty means the first pass and non-empty means the confirmation. Only a matching
 * second entry is saved through PreferenceUtil under "app_password" before the fragment removes
 * itself; a mismatch resets both fields and starts again at the first pass.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.PreferenceUtil;
import com.iget.m4app.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class AppPasswordFragment extends BaseFragment implements GridPasswordView.OnPasswordChangedListener {
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    @BindView(R.id.app_password_input)
    GridPasswordView appPasswordInput;
    @BindView(R.id.app_password_one)
    View appPasswordOne;
    @BindView(R.id.app_password_two)
    View appPasswordTwo;
    @BindView(R.id.app_password_three)
    View appPasswordThree;
    @BindView(R.id.app_password_four)
    View appPasswordFour;
    @BindView(R.id.app_password_five)
    View appPasswordFive;
    @BindView(R.id.app_password_six)
    View appPasswordSix;
    @BindView(R.id.app_password_title)
    LocalTextView appPasswordTitle;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Null until the first pass completes, and reset to an empty string on a mismatch;
     * TextUtils.isEmpty treats both the same.
     */
    private String firstPassword;
    private String confirmPassword;


    public static AppPasswordFragment newInstance() {
        return new AppPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.app_password_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData writes to the bound views, so it must follow bind.
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.app_password_setting));
        appPasswordTitle.setLocalText(getResources().getString(R.string.app_password_setting_one));
        appPasswordInput.setOnPasswordChangedListener(this);
        appPasswordInput.requestFocus();
        toOpenInput();
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        // Back leaves without saving; any first entry held in firstPassword is discarded with the
        // fragment.
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {
        // Focus is cleared before unbind because unbinding sets appPasswordInput to null.
        appPasswordInput.clearFocus();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onTextChanged(String str) {
        // Placeholder n, counting from one, is hidden once the text has at least n characters. For
        // "123", placeholders one to three become invisible and four to six stay visible; deleting
        // a character shows its placeholder again.
        if (str.length() > 0) {
            appPasswordOne.setVisibility(View.INVISIBLE);
        } else {
            appPasswordOne.setVisibility(View.VISIBLE);
        }
        if (str.length() > 1) {
            appPasswordTwo.setVisibility(View.INVISIBLE);
        } else {
            appPasswordTwo.setVisibility(View.VISIBLE);
        }
        if (str.length() > 2) {
            appPasswordThree.setVisibility(View.INVISIBLE);
        } else {
            appPasswordThree.setVisibility(View.VISIBLE);
        }
        if (str.length() > 3) {
            appPasswordFour.setVisibility(View.INVISIBLE);
        } else {
            appPasswordFour.setVisibility(View.VISIBLE);
        }
        if (str.length() > 4) {
            appPasswordFive.setVisibility(View.INVISIBLE);
        } else {
            appPasswordFive.setVisibility(View.VISIBLE);
        }
        if (str.length() > 5) {
            appPasswordSix.setVisibility(View.INVISIBLE);
        } else {
            appPasswordSix.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInputFinish(String password) {
        // Every outcome below either starts a fresh entry or closes the screen, so all
        // placeholders are reset first.
        appPasswordOne.setVisibility(View.VISIBLE);
        appPasswordTwo.setVisibility(View.VISIBLE);
        appPasswordThree.setVisibility(View.VISIBLE);
        appPasswordFour.setVisibility(View.VISIBLE);
        appPasswordFive.setVisibility(View.VISIBLE);
        appPasswordSix.setVisibility(View.VISIBLE);
        // First entry is remembered, second entry must match it before saving
        if (TextUtils.isEmpty(firstPassword)) {
            firstPassword = password;
            appPasswordTitle.setLocalText(getResources().getString(R.string.app_password_setting_confirm));
            // Clearing the grid lets the same view collect the confirmation entry.
            appPasswordInput.clearPassword();
        } else {
            confirmPassword = password;
            // firstPassword is non-empty here, so equals cannot hit null. For example, "123456"
            // then "123456" saves the code, while "123456" then "654321" takes the else branch.
            if (firstPassword.equals(confirmPassword)) {
                PreferenceUtil.SPut("app_password", firstPassword);
                removeSelf();
            } else {
                appPasswordTitle.setLocalText(getResources().getString(R.string.app_password_setting_one));
                appPasswordInput.clearPassword();
                // Resetting to empty rather than null still sends the next completed entry down
                // the first-pass branch above.
                firstPassword = "";
                confirmPassword = "";
                showToast("Passcodes did not match. Try again.");
            }
        }
    }
}
