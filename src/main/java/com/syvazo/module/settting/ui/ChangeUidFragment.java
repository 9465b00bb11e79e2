/*
 * Lets the user change their account uid and, through a chain of dialogs, delete the account.
 * onCreateView binds the views, then initView and initData attach two text watchers to the name
 * field. These keep the bar icon and the send button in step with the typed length. toSend checks
 * the length again and sends the change request; on success it writes the new uid to the shared
 * user record, the preferences and the alias, posts an event and closes. The unbind button leads
 * through two confirmations and a password check to deleteAccount, which logs the user out.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.module.BaseFragment;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.UserUidChangeEvent;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeUidFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.change_uid_description)
    LocalTextView changeUidDescription;
    @BindView(R.id.bind_account_user_name)
    NumberEditText bindAccountUserName;
    @BindView(R.id.bind_account_user_name_warn)
    ImageView bindAccountUserNameWarn;
    @BindView(R.id.bind_account_wrong_hint)
    LocalTextView bindAccountWrongHint;
    @BindView(R.id.change_uid_send)
    LocalCustomButton changeUidSend;
    @BindView(R.id.change_uid_unbind)
    LocalCustomButton changeUidUnbind;
    @BindView(R.id.common_background)
    LinearLayout commonBackground;
    /**
     * Alpha for the send button while the name is shorter than three characters; it is public and
     * static, so changing it affects every instance.
     */
    public static float disabledAlpha = 0.5f;

    private Unbinder unbinder;
    /**
     * Kept only so onDestroyView can cancel a uid change still in flight; the account deletion
     * call is not stored anywhere.
     */
    private Call<StringResponseEntry> uidCall;

    public static ChangeUidFragment newInstance() {
        return new ChangeUidFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.change_uid_layout, container, false);
        // Binding must come before initView and initData, because both touch the bound views.
        unbinder = ButterKnife.bind(this, root);
        // initView must run before initData: its watcher is then already attached when initData
        // prefills the stored uid, so a non-empty uid enables the bar icon at once.
        initView(root, savedInstanceState);
        initData();
        return root;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // Starts disabled so the icon, which also calls toSend, becomes tappable only once text
        // exists; typing "a" enables it, and deleting back to "" disables it again.
        commonBarLeftIcon.setEnabled(false);
        bindAccountUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                commonBarLeftIcon.setEnabled(s.length() > 0);
            }
        });
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.change_uid_title));
        // A null or empty stored uid skips the prefill, leaving the field empty and the bar icon
        // disabled.
        if (!TextUtils.isEmpty(CommonDataUtil.getInstance().getUser().getResult().getUid()))
            bindAccountUserName.setText(CommonDataUtil.getInstance().getUser().getResult().getUid());
        changeUidSend.setLocalText(getResources().getString(R.string.Confirm));
        changeUidUnbind.setLocalText(getResources().getString(R.string.change_uid_unbind));
        bindAccountWrongHint.setLocalText(getResources().getString(R.string.bind_account_wrong_hint_text));

        // A user name needs at least three characters before it can be sent
        bindAccountUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "ab" has length 2 and takes the else branch, so the button is disabled
                // at alpha 0.5 and the hint and warning icon show; "abc" enables it at full alpha
                // and hides both. This watcher is added after the prefill, so the prefilled uid
                // never passes through this check, and the button keeps its layout state until the
                // first edit.
                if (!TextUtils.isEmpty(bindAccountUserName.getText()) && bindAccountUserName.getText().length() >= 3) {
                    // Both branches set the same background; only alpha and the enabled state tell
                    // the two states apart.
                    changeUidSend.setBackground(getResources().getDrawable(R.drawable.blue_rectangle));
                    changeUidSend.setAlpha(1f);
                    changeUidSend.setEnabled(true);
                    bindAccountWrongHint.setVisibility(View.GONE);
                    bindAccountUserNameWarn.setVisibility(View.GONE);
                } else {
                    changeUidSend.setBackground(getResources().getDrawable(R.drawable.blue_rectangle));
                    changeUidSend.setAlpha(disabledAlpha);
                    changeUidSend.setEnabled(false);
                    bindAccountWrongHint.setVisibility(View.VISIBLE);
                    bindAccountUserNameWarn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.change_uid_unbind)
    public void toConfirmUnbind() {
        // First of a chain of dialogs: only OK has a listener, and it opens a second confirmation,
        // whose OK in turn opens the password prompt.
        AlertDialog2.createBuilder(getMainActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.unbind_uid_dialog_hint))
                .setOKListener(new AlertDialog2.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        showUnbindConfirm();
                    }
                })
                .setCancelColor(getResources().getColor(R.color.colorLogout))
                .preBuilder().show();
    }

    private void showUnbindConfirm() {
        AlertDialog2.createBuilder(getMainActivity())
                .setOk(getResources().getString(R.string.Confirm))
                .setCancel(getResources().getString(R.string.Cancel))
                .setContent(getResources().getString(R.string.change_uid_unbind_confirm_hint))
                .setOKListener(new AlertDialog2.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        showPasswordDialog();
                    }
                })
                .setCancelColor(getResources().getColor(R.color.colorLogout))
                .preBuilder().show();
    }

    private void showPasswordDialog() {
        // The empty default name means the prompt always opens blank, including when it is
        // reopened after a wrong password.
        InputDialog.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.Confirm))
                .setCancel(getResources().getString(R.string.Cancel)).setDefaultName("")
                .setContent(getResources().getString(R.string.change_uid_unbind_hint2))
                .setAutoDismiss(false)
                .setOKListener(new InputDialog.InputDialogOkListener() {
                    @Override
                    public void onOkClick(InputDialog dialog, String inputText) {
                        // For empty input dismiss is never called and nothing else happens;
                        // non-empty input closes the prompt before the comparison.
                        if (!TextUtils.isEmpty(inputText)) {
                            dialog.dismiss();
                            // The entered password must match the locally stored login password
                            if (inputText.equals(PreferenceUtil.SGet("user_password"))) {
                                deleteAccount(inputText);
                            } else {
                                // A wrong password offers a retry: OK reopens showPasswordDialog,
                                // so the user can go round until the input matches the stored
                                // password.
                                AlertDialog2.createBuilder(getMainActivity())
                                        .setOk(getResources().getString(R.string.change_uid_unbind_input_again))
                                        .setCancel(getResources().getString(R.string.Cancel))
                                        .setContent(getResources().getString(R.string.change_uid_unbind_wrong_password))
                                        .setOKListener(new AlertDialog2.OnOkClickListener() {
                                            @Override
                                            public void onOkClick() {
                                                showPasswordDialog();
                                            }
                                        })
                                        .setCancelColor(getResources().getColor(R.color.colorLogout))
                                        .preBuilder().show();
                            }
                        }
                    }
                }).setCancelColor(getResources().getColor(R.color.colorLogout)).preBuilder().show();
    }

    private void deleteAccount(String password) {
        // A loading view covers the request, and each callback closes it before doing anything
        // else.
        showTimeOutLoadinFramgmentWithErrorAlert();
        ApiProvider.getApi().getDeleteAccountCall(password).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Runs for any HTTP response that reaches the client and does not read the body:
                // it logs out and removes the remembered password, phone, zone and uid.
                closeTimeOutLoadinFramgmentWithErrorAlert();
                getMainActivity().toLogout(true);
                PreferenceUtil.Delete("remember_password");
                PreferenceUtil.Delete("remember_phone");
                PreferenceUtil.Delete("remember_phone_zone");
                PreferenceUtil.Delete("remember_uid");
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // Transport failures only show the generic error; the user stays logged in and the
                // preferences are kept.
                showErrorToast();
            }
        });
    }

    @OnClick({R.id.common_bar_left_icon, R.id.change_uid_send})
    public void toSend() {
        // Same three-character rule as the watcher, checked again because the bar icon is enabled
        // from one character; tapping it with "ab" only shows the hint and the warning icon.
        if (!TextUtils.isEmpty(bindAccountUserName.getText()) && bindAccountUserName.getText().length() >= 3) {

            showTimeOutLoadinFramgmentWithErrorAlert();

            // The typed text is sent as it is, with no trimming; the same text is read back later
            // to update local state.
            uidCall = ApiProvider.getApi().getChangeUidCall(bindAccountUserName.getText().toString());
            uidCall.enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();

                    // With a null body the loading view is closed and nothing else is shown.
                    StringResponseEntry entry = response.body();
                    if (entry != null) {
                        if (entry.getStatus() == 1) {
                            // Success handling runs only while the fragment is still attached,
                            // because it reads view text and closes itself.
                            if (isAdded()) {
                                showSuccess();
                                // The uid goes into the user model before setAlias reads it back,
                                // so this order matters; the remembered uid preference is
                                // rewritten only if one was already saved.
                                CommonDataUtil.getInstance().getUser().getResult().setUid(bindAccountUserName.getText().toString());
                                CommonDataUtil.getInstance().saveUser();
                                if (PreferenceUtil.Exists("remember_uid"))
                                    PreferenceUtil.Put("remember_uid", bindAccountUserName.getText().toString());
                                CommonDataUtil.getInstance().setAlias(CommonDataUtil.getInstance().getUser().getResult().getUid());
                                // The event is posted only after the model, the saved user, the
                                // preference and the alias all hold the new uid.
                                EventBus.getDefault().post(new UserUidChangeEvent());
                                close();
                            }
                        } else if (entry.getStatus() == -30) {
                            showToast(getResources().getString(R.string.error_email_exist));
                        } else {
                            showErrorToast();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    if (isAdded()) {
                        // Re-enables sending after a failure, but only while the fragment is
                        // attached and the views are still bound.
                        changeUidSend.setEnabled(true);
                        if (t instanceof NetWorkException) {
                            // A NetWorkException with status -22 gets the taken-name message;
                            // every other exception, and every other status, shows the generic
                            // error.
                            if (((NetWorkException) t).getStatus() == -22) {
                                showToast("That username is taken. Try another.");
                            } else {
                                showErrorToast();
                            }
                        } else {
                            showErrorToast();
                        }
                    }
                }
            });
        } else {

            // Empty or too-short text sends no request; it only shows the hint and the warning
            // icon.
            bindAccountWrongHint.setVisibility(View.VISIBLE);
            bindAccountUserNameWarn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @OnClick(R.id.common_background)
    public void closeInput() {
        toCloseInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind stops a pending uid change from continuing once the views are
        // released; unbind then nulls every bound field.
        if (uidCall != null)
            uidCall.cancel();
        unbinder.unbind();
    }
}
