/*
 * Screen for binding or unbinding the account email. On start it reads the current user's mail: if
 * one is set, the field shows it read-only with only the unbind button; otherwise only the send
 * button shows, enabled while the typed text passes TimeUtils.isEmail. Send calls bindEmailCall
 * and reacts to the response status; unbind calls unbindEmailCall and removes the screen. The
 * latest request is kept in pendingCall so onDestroyView can cancel it, and each failure callback
 * returns early for canceled calls so nothing is shown after the view is gone.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.module.BaseFragment;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.TimeUtils;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeEmailFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.change_email)
    EditText changeEmail;
    @BindView(R.id.change_email_description)
    LocalTextView changeEmailDescription;
    @BindView(R.id.change_email_send)
    LocalCustomButton changeEmailSend;
    @BindView(R.id.change_email_unbind)
    LocalCustomButton changeEmailUnbind;
    /**
     * Alpha given to the send button while the input is not an accepted email; it is public and
     * static, so one value applies to every instance.
     */
    public static float disabledAlpha = 0.5f;
    /**
     * Only the most recent request is held, so a second tap replaces the reference and only that
     * call is canceled on destroy.
     */
    private Call<StringResponseEntry> pendingCall;
    private Unbinder unbinder;

    public static ChangeEmailFragment newInstance() {
        return new ChangeEmailFragment();
    }

    public ChangeEmailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.change_email_layout, container, false);
        // Binding must happen before initData, which reads and writes the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.change_email_layout));
        changeEmailDescription.setLocalText(getResources().getString(R.string.change_email_description));
        changeEmailUnbind.setLocalText(getResources().getString(R.string.change_email_unbind));
        // Assumes the shared user and its result are loaded; a null there throws before any view
        // state is set.
        if (!TextUtils.isEmpty(CommonDataUtil.getInstance().getUser().getResult().getMail())) {
            changeEmail.setText(CommonDataUtil.getInstance().getUser().getResult().getMail());
            changeEmail.setEnabled(false);
            changeEmailSend.setVisibility(View.GONE);
            changeEmailUnbind.setVisibility(View.VISIBLE);
        } else {
            changeEmailSend.setVisibility(View.VISIBLE);
            changeEmailUnbind.setVisibility(View.GONE);
        }
        changeEmailSend.setLocalText(getResources().getString(R.string.change_email_send));
        changeEmailSend.setBackground(getResources().getDrawable(R.drawable.alpha_input_rectangle));
        // Starts disabled and is turned on only by the watcher below once the text passes the
        // email check.
        changeEmailSend.setEnabled(false);
        changeEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit: text accepted by TimeUtils.isEmail gives alpha 1.0
                // and enabled, anything else, including empty, gives disabledAlpha and disabled;
                // both branches use the same background.
                if (!TextUtils.isEmpty(ChangeEmailFragment.this.changeEmail.getText()) && TimeUtils.isEmail(ChangeEmailFragment.this.changeEmail.getText().toString())) {
                    ChangeEmailFragment.this.changeEmailSend.setBackground(ChangeEmailFragment.this.getResources().getDrawable(R.drawable.blue_rectangle));
                    ChangeEmailFragment.this.changeEmailSend.setAlpha(1.0f);
                    ChangeEmailFragment.this.changeEmailSend.setEnabled(true);
                } else {
                    ChangeEmailFragment.this.changeEmailSend.setBackground(ChangeEmailFragment.this.getResources().getDrawable(R.drawable.blue_rectangle));
                    ChangeEmailFragment.this.changeEmailSend.setAlpha(disabledAlpha);
                    ChangeEmailFragment.this.changeEmailSend.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.change_email_unbind)
    public void toUnbind() {
        // Nothing is sent when the field is empty.
        if (TextUtils.isEmpty(changeEmail.getText())) {
            return;
        }
        // The loading view opened here is closed first in both callbacks, so it never stays up
        // after the request ends.
        showTimeOutLoadinFramgmentWithErrorAlert();
        pendingCall = ApiProvider.getApi().unbindEmailCall();
        pendingCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Every response, whatever its body or status, shows the unbind hint and removes
                // this screen.
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showToast(getResources().getString(R.string.change_email_unbind_hint));
                removeSelf();
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // A canceled call comes from onDestroyView; returning here avoids showing an error
                // for a screen that is already gone.
                if (call.isCanceled()) {
                    return;
                }
                showErrorToast();
            }
        });
    }

    @OnClick(R.id.change_email_send)
    public void toSend() {
        if (TextUtils.isEmpty(changeEmail.getText())) {
            return;
        }
        showTimeOutLoadinFramgmentWithErrorAlert();
        pendingCall = ApiProvider.getApi().bindEmailCall(changeEmail.getText().toString());
        pendingCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // A null body only closes the loader and shows no message.
                StringResponseEntry body = response.body();
                if (body != null) {
                    // Status 1 is success, -30 means the address is already in use, and any other
                    // status gets the generic error.
                    if (body.getStatus() == 1) {
                        // getResources needs the fragment attached; if it is detached the success
                        // message and close are skipped.
                        if (isAdded()) {
                            showMsgFragment(getResources().getString(R.string.change_email_layout)
                                    , true, getResources().getString(R.string.send_email_confirm_success)
                                    , getResources()
                                            .getString(R.string.send_email_confirm_text));
                            close();
                        }
                    } else if (body.getStatus() == -30) {
                        showToast(getResources().getString(R.string.error_email_exist));
                    } else {
                        showErrorToast();
                    }
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (call.isCanceled()) {
                    return;
                }
                // Mirrors the response path: a NetWorkException with status -30 gets the same
                // already-in-use message as a -30 body.
                if (isAdded()) {
                    if (t instanceof NetWorkException) {
                        if (((NetWorkException) t).getStatus() == -30) {
                            showToast(getResources().getString(R.string.error_email_exist));
                        } else {
                            showErrorToast();
                        }
                    } else {
                        showErrorToast();
                    }
                } else {
                    showErrorToast();
                }
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        // Removal goes through the host activity so it can drop this fragment and its data
        // together.
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @OnClick(R.id.common_background)
    public void closeInput() {
        toCloseInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Canceling the in-flight request makes its onFailure see isCanceled and return before
        // touching views that unbind will null out.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        unbinder.unbind();
    }

}
