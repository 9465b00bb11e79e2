/*
 * First step of password recovery. The user types an account identifier and taps next; an
 * AccountPresenter runs the request and reports back through the Callback2 methods. A reply with a
 * non-empty key opens ForgetPassConfirmFragment with the typed text as uid plus the returned key
 * and phone, and an empty key shows a toast instead. The presenter is created in initData and is
 * cancelled and released in onDestroyView.
 */
package com.syvazo.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.util.StringUtils;
import com.syvazo.presenter.request.RequestContract;
import com.syvazo.presenter.request.AccountPresenter;
import com.syvazo.net.error.RequestError;
import com.syvazo.model.ForgetPasswordEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ForgetPasswordFragment extends BaseFragment implements RequestContract.Callback2<ForgetPasswordEntry> {

    @BindView(R.id.common_bar_back)
    LocalTextView commonBarBack;
    @BindView(R.id.forget_password)
    EditText forgetPassword;
    @BindView(R.id.forget_password_next)
    LocalCustomButton forgetPasswordNext;
    private Unbinder unbinder;
    /**
     * Created in initData with this fragment as its callback; released in onDestroyView.
     */
    private AccountPresenter presenter;

    public static ForgetPasswordFragment newInstance() {

        return new ForgetPasswordFragment();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.forget_password_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarBack.setLocalText(getResources().getString(R.string.Back));
        forgetPasswordNext.setLocalText(getResources().getString(R.string.Next));
        forgetPassword.setHint(StringUtils.s(getResources().getString(R.string.forget_password_hint)));
        presenter = new AccountPresenter(this);
    }

    @OnClick(R.id.forget_password_next)
    public void toNext() {
        // Empty input is ignored with no message.
        if (TextUtils.isEmpty(forgetPassword.getText()))
            return;
        presenter.toForgetPassword(forgetPassword.getText().toString());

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
        unbinder.unbind();
        // Pending requests are cancelled first, then the presenter drops its link to this
        // fragment.
        presenter.toCacelAllRequset();
        presenter.unBind();
    }

    @Override
    public void onRequestSuccess(ForgetPasswordEntry entry) {
        // A null entry does nothing. The input text is read again here, when the reply arrives,
        // and passed on as the uid.
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.getResult().getKey())) {
                getDelegateActivity().addCommonFragment(ForgetPassConfirmFragment.newInstance(forgetPassword.getText().toString(), entry.getResult().getKey(), entry.getResult().getPhone()));
            } else {
                showToast(getResources().getString(R.string.user_not_bind_phone));
            }
        }
    }

    @Override
    public void showProgress() {
        // Uses the loading screen that has a timeout; hideProgress and showError both close it.
        showTimeOutLoadinFramgment();
    }

    @Override
    public void hideProgress() {
        closeLoadingFragment();
    }

    @Override
    public void showError(RequestError error) {
        closeLoadingFragment();
        showErrorToast();
    }
}
