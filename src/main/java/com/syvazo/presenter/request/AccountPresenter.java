/*
 * Each request shows progress, is added to the pending list and is enqueued, and both of its
 * callbacks remove it again. That way toCacelAllRequset only cancels calls still in flight. unBind
 * drops the view, so replies that arrive later update nothing, and canceled calls report no error.
 */
package com.syvazo.presenter.request;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.ForgetPasswordEntry;
import com.syvazo.model.LoginResponse;
import com.syvazo.net.error.RequestError;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Account requests of the login screens: login (account or "zone phone" with password) and the
 * first password-reset step. A successful login is stored as the current session (user_key, token,
 * user_password, widget_uid, user) before the view hears of it.
 */
public class AccountPresenter {

    /**
     * This is a raw type so one field fits any Callback2 result type. Login delivers a
     * LoginResponse and the forgot-password request a ForgetPasswordEntry.
     */
    private RequestContract.Callback2 view;
    private List<Call<?>> calls = new ArrayList<>();

    public AccountPresenter(RequestContract.Callback2<?> view) {
        this.view = view;
    }

    public void toLogin(String account, final String pwd) {
        if (view != null) {
            view.showProgress();
        }
        Call<LoginResponse> call = ApiProvider.getApi().login(account, pwd);
        calls.add(call);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                calls.remove(call);
                LoginResponse lr = response.body();
                // An HTTP error reply also leaves body null, so non-2xx replies land in onFailure
                // with this generic exception instead of the server's message.
                if (lr == null || lr.getResult() == null) {
                    onFailure(call, new IllegalStateException("empty login response"));
                    return;
                }
                PreferenceUtil.SPut("user_key", lr);
                PreferenceUtil.Put("token", lr.getResult().getToken());
                PreferenceUtil.SPut("user_password", pwd);
                PreferenceUtil.Put("widget_uid", lr.getResult().getUid());
                CommonDataUtil.getInstance().setUser(lr);
                if (view != null) {
                    view.onRequestSuccess(lr);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                calls.remove(call);
                // Canceled calls also end in onFailure. Checking isCanceled keeps
                // toCacelAllRequset from showing an error for each request it cancels.
                if (view != null && !call.isCanceled()) {
                    view.showError(new RequestError(t));
                }
            }
        });
    }

    public void toForgetPassword(String account) {
        if (view != null) {
            view.showProgress();
        }
        Call<ForgetPasswordEntry> call = ApiProvider.getApi().getForgetPWDMessageCall(account);
        calls.add(call);
        call.enqueue(new Callback<ForgetPasswordEntry>() {
            @Override
            public void onResponse(Call<ForgetPasswordEntry> call, Response<ForgetPasswordEntry> response) {
                calls.remove(call);
                if (view != null) {
                    view.hideProgress();
                    view.onRequestSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordEntry> call, Throwable t) {
                calls.remove(call);
                if (view != null && !call.isCanceled()) {
                    view.showError(new RequestError(t));
                }
            }
        });
    }

    public void toCacelAllRequset() {
        // The loop walks a copy because the callbacks also remove calls from the list.
        for (Call<?> call : new ArrayList<>(calls)) {
            call.cancel();
        }
        // The list is cleared after the loop. Callbacks of canceled calls still run later, and
        // their remove then finds nothing.
        calls.clear();
    }

    public void unBind() {
        view = null;
    }
}
