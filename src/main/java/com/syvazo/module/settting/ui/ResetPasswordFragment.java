/*
 * Resets the device after the user picks a reset scope and enters a password. The reset button
 * opens an ActionSheet; onOtherButtonClick stores the choice in resetAll, hides the reset controls
 * and shows the password grid and confirm button. Confirm needs at least 4 characters and asks
 * again in a dialog. resetDevice then sends the password and resetAll with a new messageId while a
 * loading view and a 20 second timer run. A transport failure cancels the timer and shows the
 * error at once; if the timer fires, it closes the loading view and shows the error.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.jungly.gridpasswordview.GridPasswordView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordFragment extends BaseFragment implements ActionSheet.ActionSheetListener {
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.reset_password_input)
    GridPasswordView resetPasswordInput;
    @BindView(R.id.reset_password_title)
    LocalTextView resetPasswordTitle;
    @BindView(R.id.reset_password_reset)
    LocalCustomButton resetPasswordReset;
    @BindView(R.id.reset_password_cancel)
    LocalCustomButton resetPasswordCancel;
    @BindView(R.id.reset_password_confirm)
    LocalTextView resetPasswordConfirm;
    @BindView(R.id.reset_password_input_layout)
    RelativeLayout resetPasswordInputLayout;
    @BindView(R.id.reset_password_hint)
    LocalTextView resetPasswordHint;


    private Unbinder unbinder;

    /**
     * False until a scope is chosen; the sheet's first option sets it true, the second false, and
     * it is sent with the reset request.
     */
    private boolean resetAll = false;

    public static ResetPasswordFragment newInstance() {

        return new ResetPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.reset_password_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();

        return view;
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.advanced_setting_reset));
        resetPasswordTitle.setLocalText(getResources().getString(R.string.password_dialog_title));
        resetPasswordReset.setLocalText(getResources().getString(R.string.Reset));
        resetPasswordCancel.setLocalText(getResources().getString(R.string.Cancel));
        resetPasswordConfirm.setLocalText(getResources().getString(R.string.Confirm));
        resetPasswordHint.setLocalText(getResources().getString(R.string.reset_password_hint));
    }

    @OnClick(R.id.reset_password_reset)
    public void toSave() {
        // The listener is this fragment, so picking one of the two titles arrives in
        // onOtherButtonClick as index 0 or 1; cancel or a touch outside leaves the screen as it
        // is.
        ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity().getSupportFragmentManager())
                .setTitle(false)
                .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(StringUtils.s(getResources().getString(R.string.reset_device_all)), StringUtils.s(getResources().getString(R.string.reset_device_content)))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @OnClick(R.id.reset_password_confirm)
    public void toConfirm() {
        // isEmpty covers both null and the empty string; a shorter entry such as "123" is ignored
        // with no message.
        if (TextUtils.isEmpty(resetPasswordInput.getPassWord()) || resetPasswordInput.getPassWord().length() < 4) {
            return;
        }

        AlertDialog2.createBuilder(getDelegateActivity()).setOKListener(new AlertDialog2.OnOkClickListener() {
            @Override
            public void onOkClick() {
                // The password is read when OK is pressed, so it is whatever the grid holds at
                // that moment.
                toCloseInput();
                resetDevice(resetPasswordInput.getPassWord());
            }
        }).setAutoDissmiss(true).setContent(getResources().getString(R.string.reset_device_content_hint)).setOk(getResources().getString(R.string.reset_device_content_confirm)).setCancel(getResources().getString(R.string.Cancel)).preBuilder().show();
    }

    private void resetDevice(String password) {
        showLoadingFragment(0, "");
        // Reports an error if no result has arrived within 20 seconds
        final Handler timeoutHandler = new Handler();
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // The timer can outlive the fragment, so it checks isAdded
                // before touching the loading dialog.
                if (!isAdded()) {
                    return;
                }
                closeLoadingFragment();
                showErrorToast();
            }
        };
        timeoutHandler.postDelayed(timeout, 20000L);
        messageId = MessageIdUtil.getMessageId();
        ApiProvider.getApi().getResetDeviceCall(CommonDataUtil.getInstance().getUser().getResult().getUid(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, password, resetAll).enqueue(new Callback<StringResponseEntry>() {
            // Only logs the status when a body exists; it does not close the loading view or the
            // timer.
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                if (response.body() != null) {
                    logInfo("staus:" + response.body().getStatus());
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // Removing the timer first means only this path shows the error for a failed
                // request.
                timeoutHandler.removeCallbacks(timeout);
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    @OnClick({R.id.common_bar_back, R.id.reset_password_cancel})
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Static, so one value is shared by every instance and is readable from outside the class;
     * resetDevice replaces it for each request.
     */
    public static String messageId;

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0, the first title, sets true. Every other index sets false.
        if (index == 0) {
            resetAll = true;
        } else {
            resetAll = false;
        }

        // The reset choices and hint give way to the password grid and confirm button, and the
        // grid takes focus before toOpenInput runs.
        resetPasswordHint.setVisibility(View.GONE);
        resetPasswordCancel.setVisibility(View.GONE);
        resetPasswordReset.setVisibility(View.GONE);
        resetPasswordInput.requestFocus();
        toOpenInput();
        resetPasswordConfirm.setVisibility(View.VISIBLE);
        resetPasswordInputLayout.setVisibility(View.VISIBLE);
    }
}
