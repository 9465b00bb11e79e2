/*
 * Second step of password recovery. It shows where the verification code was sent, lets the user
 * request another code after a 30-second countdown, and submits that code with a new password
 * typed twice. initData reads the uid, key and phone that newInstance stored, starts the
 * countdown, and ties the submit button's enabled state to the two password fields. toGetMessage
 * can replace key and phone with values from a fresh request, and toSubmit sends the uid, the key
 * joined with the typed code, and the new password. On success the back stack is popped to a login
 * screen; otherwise the user gets a toast or an error dialog.
 */
package com.syvazo.module.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.util.StringUtils;
import com.syvazo.util.animation.AnimationTask;
import com.syvazo.util.animation.ViewAnimator;
import com.syvazo.util.animation.listener.StartListener;
import com.syvazo.util.animation.listener.StopListener;
import com.syvazo.util.animation.listener.ValueUpdateListener;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.ForgetPasswordEntry;
import com.syvazo.model.LoginResponse;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class ForgetPassConfirmFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    LocalTextView commonBarBack;
    @BindView(R.id.forget_password_confirm_description)
    LocalTextView forgetPasswordConfirmDescription;
    @BindView(R.id.forget_password_confirm_msg)
    EditText forgetPasswordConfirmMsg;
    @BindView(R.id.forget_password_get_message_again)
    TextView forgetPasswordGetMessageAgain;
    @BindView(R.id.forget_password_get_message_again_icon)
    ImageView forgetPasswordGetMessageAgainIcon;
    @BindView(R.id.forget_new_password)
    EditText forgetNewPassword;
    @BindView(R.id.forget_password_new_icon)
    ImageView forgetPasswordNewIcon;
    @BindView(R.id.forget_confirm_password)
    EditText forgetConfirmPassword;
    @BindView(R.id.forget_password_submit)
    LocalCustomButton forgetPasswordSubmit;
    @BindView(R.id.forget_password_confirm_icon)
    ImageView forgetPasswordConfirmIcon;
    /**
     * Replaced in initData by the "phone" argument and again by each successful resend in
     * toGetMessage.
     */
    private String phone = "******1234";
    private Unbinder unbinder;
    private String uid;
    /**
     * Key from the server; toSubmit puts it in front of the typed code, and toGetMessage swaps it
     * for the newer one when a resend returns a non-empty key.
     */
    private String key;
    /**
     * Built once in initData and reused: toGetMessage restarts it, and onDestroyView cancels it.
     */
    private AnimationTask countdownAnimator;

    /**
     * Stores the three values in the argument bundle under "uid", "key" and "phone"; initData
     * reads them back by the same keys, so the names must match on both sides.
     */
    public static ForgetPassConfirmFragment newInstance(String uid, String key, String phone) {

        ForgetPassConfirmFragment forgetPassConfirmFragment = new ForgetPassConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("key", key);
        bundle.putString("phone", phone);
        forgetPassConfirmFragment.setArguments(bundle);
        return forgetPassConfirmFragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.forget_pass_confirm_layout, container, false);
        // Views must be bound before initData, which uses them at once.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        // getArguments() is not null-checked here, so the fragment has to be created through
        // newInstance.
        uid = getArguments().getString("uid");
        phone = getArguments().getString("phone");
        key = getArguments().getString("key");
        commonBarBack.setLocalText(getResources().getString(R.string.Back));
        forgetPasswordSubmit.setLocalText(getResources().getString(R.string.forget_password_submit));
        // The description is built once from the phone passed in; a later resend updates the phone
        // field but not this text.
        forgetPasswordConfirmDescription.setText(StringUtils.s(getResources().getString(R.string.send_verification_key)) + phone);
        // Starting label, shown until the countdown's first update replaces it.
        forgetPasswordGetMessageAgain.setText("30" + StringUtils.s("秒"));
        forgetPasswordConfirmMsg.setHint(StringUtils.s(getResources().getString(R.string.change_phone_message_hint)));
        forgetNewPassword.setHint(StringUtils.s(getResources().getString(R.string.forget_new_password_hint)));
        forgetConfirmPassword.setHint(StringUtils.s(getResources().getString(R.string.forget_confirm_password_hint)));

        // Both password fields start hidden, matching the not-show icons set below; the toggle
        // methods compare against this exact input type value.
        forgetNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        forgetConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        forgetPasswordNewIcon.setImageResource(R.drawable.btn_userpage_notshow);
        forgetPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_notshow);

        // Countdown values: time[0] = 1 up to time[29] = 30, fed to the animator over its 30000 ms
        // run.
        float[] time = new float[30];
        for (int i = 1; i <= time.length; i++) {
            time[i - 1] = i;
        }

        countdownAnimator = ViewAnimator.animate(forgetPasswordGetMessageAgain)
                .duration(30000)
                .interpolator(new LinearInterpolator())
                .custom(new ValueUpdateListener<TextView>() {
                    @Override
                    public void update(TextView view, float v) {
                        // Shows 30 minus v, with the fraction dropped by the int cast: v = 1 gives
                        // 29s, v = 12.7 gives -12 + 30 = 18s, and v = 30 gives 0s.
                        view.setText((int) -v + 30 + StringUtils.s("s"));
                    }
                }, time)
                .onStart(new StartListener() {
                    @Override
                    public void onStart() {
                        // While the countdown runs, the label is visible and the resend icon is
                        // hidden and cannot be clicked, so no new code can be requested until it
                        // ends.
                        forgetPasswordGetMessageAgain.setVisibility(View.VISIBLE);
                        forgetPasswordGetMessageAgainIcon.setVisibility(View.GONE);
                        forgetPasswordGetMessageAgainIcon.setClickable(false);
                        forgetPasswordGetMessageAgainIcon.setFocusable(false);
                    }
                })
                .onStop(new StopListener() {
                    @Override
                    public void onStop() {
                        // When the countdown ends, the label is hidden but still takes its space
                        // (INVISIBLE), and the resend icon can be clicked again.
                        forgetPasswordGetMessageAgain.setVisibility(View.INVISIBLE);
                        forgetPasswordGetMessageAgainIcon.setVisibility(View.VISIBLE);
                        forgetPasswordGetMessageAgainIcon.setClickable(true);
                        forgetPasswordGetMessageAgainIcon.setFocusable(true);
                    }
                });
        // The first countdown starts as soon as the views are ready.
        countdownAnimator.start();

        // combineLatest emits once both fields have emitted, and RxTextView.textChanges emits the
        // current text on subscribe, so the button state is set at once and then on every edit in
        // either field.
        Observable.combineLatest(
                RxTextView.textChanges(forgetNewPassword),
                RxTextView.textChanges(forgetConfirmPassword),
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence password, CharSequence confirmPassword) {
                        // True only when both fields are non-empty and identical: "abc" with "abc"
                        // enables, while "abc" with "abd", or two empty fields, disable.
                        return !TextUtils.isEmpty(password.toString()) &&
                                !TextUtils.isEmpty(confirmPassword.toString()) &&
                                password.toString().equals(confirmPassword.toString());
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isEnable) {
                        // A disabled button is dimmed to 0.3 alpha; an enabled one is fully
                        // opaque.
                        if (isEnable)
                            forgetPasswordSubmit.setAlpha(1f);
                        else
                            forgetPasswordSubmit.setAlpha(0.3f);
                        RxView.enabled(forgetPasswordSubmit).call(isEnable);
                    }
                });

    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }


    @OnClick(R.id.forget_password_new_icon)
    public void toChangePassShow() {
        // The new-password field's state decides for both fields. If it is hidden, both become
        // plain visible text; otherwise both become hidden, even if the confirm field was toggled
        // on its own before.
        if (forgetNewPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            forgetPasswordNewIcon.setImageResource(R.drawable.btn_userpage_show);
            forgetPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_show);
            forgetNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            forgetConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            // Changing the input type can move the cursor, so it is put back at the end of each
            // field's text.
            forgetNewPassword.setSelection(forgetNewPassword.getText().length());
            forgetConfirmPassword.setSelection(forgetConfirmPassword.getText().length());
        } else {
            forgetPasswordNewIcon.setImageResource(R.drawable.btn_userpage_notshow);
            forgetPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_notshow);
            forgetNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            forgetConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            forgetNewPassword.setSelection(forgetNewPassword.getText().length());
            forgetConfirmPassword.setSelection(forgetConfirmPassword.getText().length());
        }
    }


    @OnClick(R.id.forget_password_get_message_again_icon)
    public void toGetMessage() {
        // Restarting the countdown first hides the resend icon until the countdown ends, so the
        // icon cannot be tapped again while this request is pending.
        countdownAnimator.start();
        ApiProvider.getApi().getForgetPWDMessageCall(uid).enqueue(new Callback<ForgetPasswordEntry>() {
            @Override
            public void onResponse(Call<ForgetPasswordEntry> call, final Response<ForgetPasswordEntry> response) {
                closeLoadingFragment();
                ForgetPasswordEntry resp = response.body();
                // Key and phone are replaced only when the reply carries a non-empty key;
                // otherwise toSubmit keeps using the earlier values.
                if (resp != null && !TextUtils.isEmpty(resp.getResult().getKey())) {
                    key = resp.getResult().getKey();
                    phone = resp.getResult().getPhone();
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordEntry> call, Throwable t) {
                showErrorToast();
                // getView() is null once the view has been destroyed; the check keeps this late
                // callback away from unbound views.
                if (getView() != null) {
                    // Cancelling and resetting the views by hand brings the resend icon back at
                    // once, without waiting for the countdown to end.
                    countdownAnimator.cancel();
                    forgetPasswordGetMessageAgain.setVisibility(View.INVISIBLE);
                    forgetPasswordGetMessageAgainIcon.setVisibility(View.VISIBLE);
                    forgetPasswordGetMessageAgainIcon.setClickable(true);
                    forgetPasswordGetMessageAgainIcon.setFocusable(true);
                }
            }
        });
    }


    @OnClick(R.id.forget_password_confirm_icon)
    public void toChangeConfirmPassShow() {
        if (forgetConfirmPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            forgetPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_show);
            forgetConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            forgetConfirmPassword.setSelection(forgetConfirmPassword.getText().length());
        } else {
            forgetPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_notshow);
            forgetConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            forgetConfirmPassword.setSelection(forgetConfirmPassword.getText().length());
        }
    }

    @OnClick(R.id.forget_password_submit)
    public void toSubmit() {
        // An empty code or empty password field makes the method return with no message; only a
        // mismatch between the passwords tells the user.
        if (TextUtils.isEmpty(forgetPasswordConfirmMsg.getText()))
            return;
        if (TextUtils.isEmpty(forgetNewPassword.getText()) || TextUtils.isEmpty(forgetConfirmPassword.getText()))
            return;
        if (!forgetNewPassword.getText().toString().equals(forgetConfirmPassword.getText().toString())) {
            showToast(StringUtils.s(getResources().getString(R.string.password_not_match)));
            return;
        }
        showLoadingFragment(0);

        // The request carries the uid, the stored key followed directly by the typed code, and the
        // new password. For example, key "K1" with code "4821" sends "K14821".
        ApiProvider.getApi().getComfirmForgetPWDCall(uid, key + forgetPasswordConfirmMsg.getText().toString(), forgetNewPassword.getText().toString()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                closeLoadingFragment();
                LoginResponse loginResponse = response.body();

                // Status 1 is success; any other status, or an empty body, opens the error dialog.
                if (loginResponse != null && loginResponse.getStatus() == 1) {
                    // Pops back to LoginFragment when it is on the stack, and to
                    // PhoneLoginFragment otherwise.
                    if (getDelegateActivity().isCommonFragmentExist(LoginFragment.class.getName())) {
                        getDelegateActivity().removeToFragment(LoginFragment.class.getName());
                    } else {
                        getDelegateActivity().removeToFragment(PhoneLoginFragment.class.getName());
                    }
                    showToast(getResources().getString(R.string.forget_confirm_password_success));

                } else {
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                closeLoadingFragment();
                NetWorkException exception = (NetWorkException) t;
                // Status -52 opens the same dialog as a rejected reply; every other failure gets a
                // generic error toast.
                if (exception.getStatus() == -52) {
                    showErrorDialog();
                } else {
                    showErrorToast();
                }
            }
        });
    }

    /**
     * The dialog's cancel action calls toSubmit again, which reads the current fields and resends
     * with the same key.
     */
    private void showErrorDialog() {
        AlertDialog2 builder = AlertDialog2.createBuilder(getDelegateActivity()).setContent(getResources().getString(R.string.forget_password_error_code)).setOk(getResources().getString(R.string.ok)).preBuilder();
        builder.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubmit();
            }
        });
        builder.show();
    }

    @OnClick(R.id.common_background)
    public void closeInput() {
        toCloseInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is cancelled before unbind, while the bound views are still set.
        countdownAnimator.cancel();
        unbinder.unbind();
    }
}
