/*
 * Runs the phone-binding screen with three network calls that share the pendingCall field and the
 * PhoneCallback handling. Each call shows a loading page, is enqueued, and runs its onOk step only
 * when the reply has status 1. Send must succeed before bind, because toBind needs bindToken and
 * bindPhone, which only the send step's onOk sets. ChoosePhoneZoneFragment reports a pick through
 * onResult, and onDestroyView cancels the pending call before releasing the views.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.config.ServerConfig;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.BindPhoneEntry;
import com.syvazo.model.BindPhoneSuccessEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds a phone to the account: zone and number are sent (bindPhoneCall answers a token and an SMS
 * goes out), then the token joined with the typed code is verified. With a phone already bound the
 * screen shows it and offers the unbind step (unbindPhoneCall, then UnbindPhoneFragment).
 */
public class ChangePhoneFragment extends BaseFragment implements ChoosePhoneZoneFragment.IChoosePhoneZoneCallBack {

    public static ChangePhoneFragment newInstance() {
        return new ChangePhoneFragment();
    }

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.change_phone_description)
    LocalTextView changePhoneDescription;
    @BindView(R.id.change_phone_zone)
    EditText changePhoneZone;
    @BindView(R.id.change_phone)
    EditText changePhone;
    @BindView(R.id.change_phone_send)
    LocalCustomButton changePhoneSend;
    @BindView(R.id.change_phone_message_layout)
    LinearLayout changePhoneMessageLayout;
    @BindView(R.id.change_phone_message)
    EditText changePhoneMessage;
    @BindView(R.id.change_phone_bind)
    LocalCustomButton changePhoneBind;
    @BindView(R.id.change_phone_unbind)
    LocalCustomButton changePhoneUnbind;

    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it.
     */
    private Unbinder unbinder;
    /**
     * Holds the most recent of the send, verify and unbind calls so that onDestroyView can cancel
     * it; each new call replaces the previous reference.
     */
    private Call<BindPhoneEntry> pendingCall;
    /**
     * Stays null until a send step succeeds, and toBind returns early while it is null.
     */
    private String bindToken;
    /**
     * The exact string that was sent, so verification uses the same number even if the fields are
     * edited afterwards.
     */
    private String bindPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.change_phone_layout, container, false);
        // Binding must come before initData, which reads every bound field.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.change_phone_layout));
        changePhoneSend.setLocalText(getResources().getString(R.string.Next));
        changePhoneBind.setLocalText(getResources().getString(R.string.ok));
        changePhoneUnbind.setLocalText(getResources().getString(R.string.change_email_unbind));
        changePhone.setHint(StringUtils.s(getResources().getString(R.string.change_phone_hint)));
        changePhoneZone.setHint(StringUtils.s(getResources().getString(R.string.change_phone_zone_hint)));
        changePhoneMessage.setHint(StringUtils.s(getResources().getString(R.string.change_phone_message_hint)));
        // The code field stays hidden until a send step succeeds and its onOk shows it.
        changePhoneMessageLayout.setVisibility(View.GONE);
        // An empty phone on the cached user means that no phone is bound, which selects the bind
        // layout below.
        String phone = CommonDataUtil.getInstance().getUser().getResult().getPhone();
        if (TextUtils.isEmpty(phone)) {
            String cache = ChoosePhoneZoneFragment.getCachePhoneZone();
            // Prefilled in the "code name" form that ChoosePhoneZoneFragment caches;
            // ServerConfig.defaultPhoneZone is used only when nothing was cached.
            changePhoneZone.setText(TextUtils.isEmpty(cache) ? ServerConfig.defaultPhoneZone : cache);
            changePhoneUnbind.setVisibility(View.GONE);
        } else {
            // Bound: the number is shown read-only and only unbinding is offered.
            changePhone.setText(phone);
            changePhone.setEnabled(false);
            changePhoneZone.setVisibility(View.GONE);
            changePhoneSend.setVisibility(View.GONE);
        }
        // The zone field is not typed into: lifting a finger opens the zone list, seeded with the
        // current text so that the list can mark that row.
        changePhoneZone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ChoosePhoneZoneFragment f = ChoosePhoneZoneFragment.newInstance(changePhoneZone.getText().toString());
                    f.setCallBack(ChangePhoneFragment.this);
                    getDelegateActivity().addCommonFragment(f);
                }
                // Returning true consumes every touch event, so the EditText's own handling
                // (focus, cursor, keyboard) never runs.
                return true;
            }
        });
    }

    @Override
    public void onResult(String code, String name) {
        // Written as "code name", the form that toSend splits and ChoosePhoneZoneFragment.indexOf
        // parses; for example "+44" and "United Kingdom" become "+44 United Kingdom".
        changePhoneZone.setText(code + " " + name);
    }

    @OnClick(R.id.change_phone_send)
    public void toSend() {
        // Nothing is sent when the zone or the number is empty.
        if (TextUtils.isEmpty(changePhoneZone.getText()) || TextUtils.isEmpty(changePhone.getText())) {
            return;
        }
        // Sent as "code number", the form the phone login uses.
        final String phone = changePhoneZone.getText().toString().split(" ")[0] + " " + changePhone.getText().toString();
        showTimeOutLoadinFramgment();
        pendingCall = ApiProvider.getApi().bindPhoneCall(phone);
        pendingCall.enqueue(new PhoneCallback() {
            @Override
            void onOk(BindPhoneEntry entry) {
                // The returned result string is stored as the prefix of the later verification
                // code.
                bindToken = entry.getResult();
                bindPhone = phone;
                changePhoneDescription.setLocalText(getResources().getString(R.string.change_phone_code_send_to) + " " + phone);
                changePhoneMessageLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.change_phone_bind)
    public void toBind() {
        // Does nothing until a code was typed and a send step has stored a token.
        if (TextUtils.isEmpty(changePhoneMessage.getText()) || bindToken == null) {
            return;
        }
        showTimeOutLoadinFramgment();
        // The token and the typed code are joined with no separator, as in the unbind step.
        pendingCall = ApiProvider.getApi().verifyBindPhoneCall(bindPhone, bindToken + changePhoneMessage.getText().toString());
        pendingCall.enqueue(new PhoneCallback() {
            @Override
            void onOk(BindPhoneEntry entry) {
                // The cached user gets the new phone and is saved before the event is posted, so
                // listeners that read the user already see the new number.
                CommonDataUtil.getInstance().getUser().getResult().setPhone(bindPhone);
                CommonDataUtil.getInstance().saveUser();
                EventBus.getDefault().post(new BindPhoneSuccessEvent());
                // Success closes the whole stack of common fragments, not only this screen.
                getDelegateActivity().removeAllCommonFragment();
            }

            @Override
            void onError(Throwable t) {
                // A NetWorkException with status -52 shows the error-code text; any other failure
                // shows the generic error toast.
                if (t instanceof NetWorkException && ((NetWorkException) t).getStatus() == -52) {
                    showToast(getResources().getString(R.string.forget_password_error_code));
                } else {
                    showErrorToast();
                }
            }
        });
    }

    @OnClick(R.id.change_phone_unbind)
    public void toUnbind() {
        // Needs no input: it is offered only when a phone is bound, since initData hides the
        // button otherwise.
        showTimeOutLoadinFramgment();
        pendingCall = ApiProvider.getApi().unbindPhoneCall();
        pendingCall.enqueue(new PhoneCallback() {
            @Override
            void onOk(BindPhoneEntry entry) {
                // The reply's result string is handed to UnbindPhoneFragment, which carries on
                // from there.
                getDelegateActivity().addCommonFragment(UnbindPhoneFragment.newInstance(entry.getResult()));
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling makes Retrofit report the call through onFailure, where isCanceled keeps it
        // from showing a toast on a page that is closing.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        unbinder.unbind();
    }

    /** The bind, verify and unbind calls: the loading page closes, a failure shows the error toast. */
    private abstract class PhoneCallback implements Callback<BindPhoneEntry> {
        /**
         * Runs only when the fragment is still added and the reply has status 1.
         */
        abstract void onOk(BindPhoneEntry entry);

        /**
         * Reached only from onFailure; toBind overrides it to single out status -52.
         */
        void onError(Throwable t) {
            showErrorToast();
        }

        @Override
        public void onResponse(Call<BindPhoneEntry> call, Response<BindPhoneEntry> response) {
            // The loading page is closed before the isAdded check, so that it is dismissed even
            // when the screen is gone.
            closeLoadingFragment();
            // Retrofit gives a null body for a non-2xx reply, and that null goes to the error
            // toast below.
            BindPhoneEntry entry = response.body();
            if (!isAdded()) {
                return;
            }
            if (entry != null && entry.getStatus() == 1) {
                onOk(entry);
            } else {
                // A status other than 1 shows the generic toast directly; onError is not called
                // here.
                showErrorToast();
            }
        }

        @Override
        public void onFailure(Call<BindPhoneEntry> call, Throwable t) {
            // A failure after cancel or after the fragment has left is not shown; only live
            // failures reach onError.
            closeLoadingFragment();
            if (isAdded() && !call.isCanceled()) {
                onError(t);
            }
        }
    }
}
