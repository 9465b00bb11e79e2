/*
 * Lets the user change the account password using three masked fields: old, new and confirm.
 * initData sets the labels and wires a reactive check that enables the save button only while new
 * and confirm are non-empty and equal. The eye icons switch fields between masked and plain text.
 * toSave runs local checks in order: the two entries match, the new one has at least six
 * characters, and the old one equals the password stored in preferences. Only then does it send
 * one change request, whose success callback stores the returned token and the new password and
 * closes the fragment. The pending call is kept in a field so onDestroyView can cancel it before
 * the views are unbound.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.InputType;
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
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class ChangePasswordFragment extends BaseFragment {

    private Unbinder unbinder;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.change_password_old_input)
    NumberEditText changePasswordOldInput;
    @BindView(R.id.change_password_old_input_icon)
    ImageView changePasswordOldInputIcon;

    @BindView(R.id.change_password_new_input)
    NumberEditText changePasswordNewInput;
    @BindView(R.id.change_password_new_input_icon)
    ImageView changePasswordNewInputIcon;

    @BindView(R.id.change_password_confirm_input)
    NumberEditText changePasswordConfirmInput;
    @BindView(R.id.change_password_confirm_input_icon)
    ImageView changePasswordConfirmInputIcon;

    @BindView(R.id.change_password_save)
    LocalCustomButton changePasswordSave;
    @BindView(R.id.change_password_forgot)
    LocalTextView changePasswordForgot;


    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        View contentView = inflater.inflate(R.layout.change_password_layout, container, false);
        // Binding must happen before initData, which reads every bound view.
        unbinder = ButterKnife.bind(this, contentView);
        initData();
        // All three fields start masked. The toggle methods test for this exact combined flag
        // value, so the same constant must be used wherever a field is masked.
        changePasswordOldInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        changePasswordNewInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        changePasswordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return contentView;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.change_password_title));
        changePasswordSave.setLocalText(getResources().getString(R.string.change_password_save));
        changePasswordForgot.setLocalText(getResources().getString(R.string.change_password_forgot));
        changePasswordOldInput.setHint(StringUtils.localize(getResources().getString(R.string.change_password_old_hint)));
        changePasswordNewInput.setHint(StringUtils.localize(getResources().getString(R.string.change_password_new_hint)));
        changePasswordConfirmInput.setHint(StringUtils.localize(getResources().getString(R.string.change_password_confirm_hint)));
        // combineLatest re-evaluates the pair whenever either field changes. textChanges emits the
        // current text on subscribe, so the button starts dimmed and disabled while both fields
        // are empty.
        Observable.combineLatest(RxTextView.textChanges(changePasswordNewInput), RxTextView.textChanges(changePasswordConfirmInput),
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence newPassword, CharSequence confirmPassword) {
                        // Example: new "abc123" with confirm "abc12" gives false, both "abc123"
                        // gives true, and both empty gives false.
                        return !TextUtils.isEmpty(newPassword.toString()) && !TextUtils.isEmpty(confirmPassword.toString()) && newPassword.toString().equals(confirmPassword.toString());
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean valid) {
                if (valid) {
                    // Full opacity marks the button as usable, and 0.3 dims it while it is
                    // disabled.
                    changePasswordSave.setAlpha(1f);
                } else {
                    changePasswordSave.setAlpha(0.3f);
                }
                // Sets the enabled state from the same flag, so taps only reach toSave while the
                // pair is valid.
                RxView.enabled(changePasswordSave).call(valid);
            }
        });
    }

    // Toggles the visibility of all three password fields at once.
    @OnClick(R.id.change_password_old_input_icon)
    public void toShowOldPassword() {
        // This is exact equality with the masked flag, so any other input type counts as visible
        // and the else branch re-masks the fields.
        if (changePasswordOldInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            changePasswordOldInputIcon.setImageResource(R.drawable.btn_userpage_show);
            changePasswordOldInput.setInputType(InputType.TYPE_CLASS_TEXT);
            changePasswordNewInput.setInputType(InputType.TYPE_CLASS_TEXT);
            changePasswordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT);
            // Each selection is set to the end of its text after the type change, so the cursor
            // stays after the last character.
            changePasswordOldInput.setSelection(changePasswordOldInput.getText().length());
            changePasswordNewInput.setSelection(changePasswordNewInput.getText().length());
            changePasswordConfirmInput.setSelection(changePasswordConfirmInput.getText().length());
        } else {
            changePasswordOldInputIcon.setImageResource(R.drawable.btn_userpage_notshow);
            changePasswordOldInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            changePasswordNewInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            changePasswordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            changePasswordOldInput.setSelection(changePasswordOldInput.getText().length());
            changePasswordNewInput.setSelection(changePasswordNewInput.getText().length());
            changePasswordConfirmInput.setSelection(changePasswordConfirmInput.getText().length());
        }
    }

    @OnClick(R.id.change_password_new_input_icon)
    public void toShowNewPassword() {
        // Only the new-password field and its icon change here. The other two fields keep their
        // current type.
        if (changePasswordNewInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            changePasswordNewInputIcon.setImageResource(R.drawable.btn_userpage_show);
            changePasswordNewInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            changePasswordNewInputIcon.setImageResource(R.drawable.btn_userpage_notshow);
            changePasswordNewInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnClick(R.id.change_password_confirm_input_icon)
    public void toShowConfirmPassword() {
        if (changePasswordConfirmInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            changePasswordConfirmInputIcon.setImageResource(R.drawable.btn_userpage_show);
            changePasswordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            changePasswordConfirmInputIcon.setImageResource(R.drawable.btn_userpage_notshow);
            changePasswordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        // Also called from the success callback once the change request has completed.
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @OnClick(R.id.change_password_save)
    public void toSave() {
        // Returns silently only when both fields are empty. With one empty and one filled, the
        // texts differ and the mismatch toast below is shown.
        if (TextUtils.isEmpty(changePasswordNewInput.getText()) && TextUtils.isEmpty(changePasswordConfirmInput.getText())) {
            return;
        }
        if (isPasswordMatching()) {
            // Example: "abc12" has five characters and gets the length toast, while "abc123"
            // passes.
            if (changePasswordNewInput.getText().toString().length() >= 6) {
                // A wrong old password shows the generic error toast instead of sending any
                // request.
                if (isOldPasswordCorrect()) {
                    showLoadingFragment(0, getResources().getString(R.string.loading));
                    // The button stays disabled while the request is pending. Both callbacks
                    // re-enable it, except when the call was cancelled.
                    changePasswordSave.setEnabled(false);
                    // Stored in the field so onDestroyView can cancel a request still in flight.
                    passwordCall = ApiProvider.getApi().changePasswordCall(changePasswordOldInput.getText().toString(), changePasswordNewInput.getText().toString());
                    passwordCall.enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                            changePasswordSave.setEnabled(true);
                            closeLoadingFragment();
                            // The result string of the response replaces the user's token. It is
                            // then saved through CommonDataUtil and also under the "token"
                            // preference.
                            CommonDataUtil.getInstance().getUser().getResult().setToken(response.body().getResult());
                            CommonDataUtil.getInstance().saveUser();
                            PreferenceUtil.Put("token", CommonDataUtil.getInstance().getUser().getResult().getToken());
                            // The new password is written under "user_password", so the next
                            // isOldPasswordCorrect check compares against it.
                            PreferenceUtil.SPut("user_password", changePasswordNewInput.getText().toString());
                            // Every read of the input fields happens before close(), because once
                            // the view is destroyed unbind() sets those fields to null.
                            close();
                            showSuccess();
                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                            // A cancelled call comes from onDestroyView, when the views are
                            // already unbound, so nothing here may touch them.
                            if (call.isCanceled()) {
                                return;
                            }
                            changePasswordSave.setEnabled(true);
                            closeLoadingFragment();
                            showErrorToast();
                        }
                    });
                } else {
                    showErrorToast();
                }
            } else {
                showToast(getResources().getString(R.string.password_last_than_six));
            }
        } else {
            showToast(StringUtils.localize(getResources().getString(R.string.password_not_match)));
        }
    }

    private boolean isPasswordMatching() {
        return changePasswordNewInput.getText().toString().equals(changePasswordConfirmInput.getText().toString());
    }

    private boolean isOldPasswordCorrect() {
        // Compares the typed old password with the value the success callback in toSave writes
        // under "user_password".
        return PreferenceUtil.SGet("user_password").equals(changePasswordOldInput.getText().toString());
    }

    /**
     * Holds the latest change request. It is null until the first save attempt passes the local
     * checks.
     */
    private Call<StringResponseEntry> passwordCall;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind makes the callback take the cancelled path and return early in
        // onFailure.
        if (passwordCall != null) {
            passwordCall.cancel();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.common_background)
    public void closeInput() {
        // Bound to taps on the common_background view.
        toCloseInput();
    }
}
