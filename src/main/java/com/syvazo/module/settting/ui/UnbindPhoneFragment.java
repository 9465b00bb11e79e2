/*
 * Drives the screen where the user confirms removing the phone number from their account by
 * entering a code sent to that phone. onCreateView binds the views, starts a 120-second countdown
 * on the resend label and enables the confirm button only while the code field has text.
 * Confirming sends the stored token joined with the typed code to verifyUnBindPhoneCall. On
 * success, the phone is cleared from the cached user and saved, an UnBindPhone event is posted,
 * and the common fragments are closed. When the countdown stops, the resend icon becomes
 * clickable, and a successful resend replaces the token and restarts the countdown.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.BindPhoneEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.UnBindPhone;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.util.animation.AnimationTask;
import com.syvazo.util.animation.ViewAnimator;
import com.syvazo.util.animation.listener.StartListener;
import com.syvazo.util.animation.listener.StopListener;
import com.syvazo.util.animation.listener.ValueUpdateListener;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnbindPhoneFragment extends BaseFragment {
    /**
     * The token is stored under "key", and initData reads it back from the arguments, so this
     * factory must be used to create the fragment.
     */
    public static UnbindPhoneFragment newInstance(String unbindToken) {
        Bundle args = new Bundle();
        args.putString("key", unbindToken);
        UnbindPhoneFragment fragment = new UnbindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.change_phone_description)
    LocalTextView changePhoneDescription;
    @BindView(R.id.change_phone_message)
    EditText changePhoneMessage;
    @BindView(R.id.change_phone_get_message_again)
    TextView changePhoneGetMessageAgain;
    @BindView(R.id.change_phone_get_message_again_icon)
    ImageView changePhoneGetMessageAgainIcon;
    @BindView(R.id.change_phone_message_layout)
    RelativeLayout changePhoneMessageLayout;
    @BindView(R.id.change_phone_unbind)
    LocalCustomButton changePhoneUnbind;
    @BindView(R.id.common_background)
    LinearLayout commonBackground;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind, which sets every
     * bound view field back to null.
     */
    private Unbinder unbinder;
    /**
     * Set from the arguments in initData and replaced after each successful resend; the typed code
     * is appended to it when verifying.
     */
    private String unbindToken;
    /**
     * While true, the text watcher returns early and leaves the confirm button as it is.
     */
    private boolean busy = false;
    /**
     * Built once in onCreateView and reused: it starts at creation, restarts after each successful
     * resend, and is cancelled in onDestroyView.
     */
    AnimationTask animator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.unbind_phone_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        changePhoneGetMessageAgain.setClickable(true);
        changePhoneGetMessageAgain.setFocusable(true);

        // 120 one-second countdown steps before the code can be requested again
        float arr[] = new float[120];
        // Fills the keyframes 1 to 120, so the animation's value climbs by one per second over the
        // 120000 ms duration.
        for (int i = 1; i <= 120; i++) {
            arr[i - 1] = i;
        }
        animator = ViewAnimator.animate(changePhoneGetMessageAgain).duration(120000).interpolator(new LinearInterpolator())
                .custom(new ValueUpdateListener<TextView>() {
                    @Override
                    public void update(TextView target, float value) {
                        // The value is negated before the int cast, which truncates toward zero.
                        // For example, value 30.4 gives (int)-30.4 = -30 and shows 90. Value 120
                        // shows 0 followed by the localized "s".
                        target.setText((120 + (int) -value) + StringUtils.localize("s"));
                    }
                }, arr)
                .onStart(new StartListener() {
                    @Override
                    public void onStart() {
                        // While the countdown runs, the icon is hidden and made non-clickable, so
                        // a new code cannot be requested.
                        changePhoneGetMessageAgain.setVisibility(View.VISIBLE);
                        changePhoneGetMessageAgainIcon.setVisibility(View.GONE);
                        changePhoneGetMessageAgainIcon.setClickable(false);
                        changePhoneGetMessageAgainIcon.setFocusable(false);
                    }
                })
                .onStop(new StopListener() {
                    @Override
                    public void onStop() {
                        // INVISIBLE rather than GONE keeps the label's space in the layout while
                        // the icon takes over.
                        changePhoneGetMessageAgain.setVisibility(View.INVISIBLE);
                        changePhoneGetMessageAgainIcon.setVisibility(View.VISIBLE);
                        changePhoneGetMessageAgainIcon.setClickable(true);
                        changePhoneGetMessageAgainIcon.setFocusable(true);
                    }
                });
        animator.start();

        // The button starts disabled with the faded background and stays that way until the field
        // has text.
        changePhoneUnbind.setBackground(getResources().getDrawable(R.drawable.alpha_input_rectangle));
        changePhoneUnbind.setEnabled(false);
        changePhoneMessage.addTextChangedListener(new TextWatcher() {

            // Mirrors the button state, so the drawable is swapped only when the field changes
            // between empty and non-empty, not on every keystroke.
            boolean buttonEnabled = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (busy) {
                    return;
                }

                // The first character enables the button and turns it blue; clearing the field
                // disables it again. Other edits fall through both branches unchanged.
                if (TextUtils.isEmpty(changePhoneMessage.getText()) == false &&
                        buttonEnabled == false) {
                    changePhoneUnbind.setBackground(getResources().getDrawable(R.drawable.blue_rectangle));
                    changePhoneUnbind.setEnabled(true);
                    buttonEnabled = true;
                } else if (TextUtils.isEmpty(changePhoneMessage.getText()) &&
                        buttonEnabled) {
                    changePhoneUnbind.setBackground(getResources().getDrawable(R.drawable.alpha_input_rectangle));
                    changePhoneUnbind.setEnabled(false);
                    buttonEnabled = false;
                }
            }
        });
        initData();
        return view;
    }

    /**
     * Kept so onDestroyView can cancel a verification that is still pending.
     */
    private Call<StringResponseEntry> verifyCall;

    @OnClick(R.id.change_phone_unbind)
    public void toPreConfirm() {
        // Nothing is sent for an empty code.
        if (TextUtils.isEmpty(changePhoneMessage.getText())) {
            return;
        }
        showBlueTimeOutLoadinFramgmentWithBack();
        // Token and code go to the server as one string. For example, token "abc" with code "1234"
        // sends "abc1234".
        verifyCall = ApiProvider.getApi().verifyUnBindPhoneCall(unbindToken + changePhoneMessage.getText().toString());
        verifyCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call,
                                   Response<StringResponseEntry> response) {
                // The loading overlay is closed before any check, so it is dismissed even when the
                // body is null or the fragment is detached.
                closeTimeOutLoadinFramgmentWithErrorAlert();
                StringResponseEntry phoneEntry = response.body();
                // A null body or a detached fragment ends handling here, with no message shown.
                if (phoneEntry != null && isAdded()) {
                    if (phoneEntry.getStatus() == 1) {
                        // The cached user is cleared and saved before the event is posted, so
                        // subscribers see the phone already removed.
                        CommonDataUtil.getInstance().getUser().getResult().setPhone("");
                        CommonDataUtil.getInstance().saveUser();
                        EventBus.getDefault().post(new UnBindPhone());
                        // Closes this fragment and then every other common fragment before the
                        // success message is shown.
                        removeSelf();
                        getDelegateActivity().removeAllCommonFragment();
                        showSuccess();
                    } else {
                        showErrorToast();
                    }

                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (isAdded()) {
                    // Status -52 opens the wrong-code dialog; any other status shows a generic
                    // error toast.
                    NetWorkException e = (NetWorkException) t;
                    if (e.getStatus() == -52) {
                        showCodeErrorDialog();
                    } else {
                        showErrorToast();
                    }
                }
            }
        });
    }

    /**
     * Shows the wrong-code message with a single OK button.
     */
    private void showCodeErrorDialog() {
        AlertDialog2
                .createBuilder(getDelegateActivity())
                .setContent(getResources().getString(R.string.forget_password_error_code))
                .setOk(getResources().getString(R.string.ok)).preBuilder().show();
    }


    /**
     * Kept so onDestroyView can cancel a resend that is still pending.
     */
    private Call<BindPhoneEntry> unbindCall;

    @OnClick(R.id.change_phone_get_message_again_icon)
    public void toGetMessage() {
        // Each tap replaces the stored call, so only the most recent resend can be cancelled
        // later.
        unbindCall = ApiProvider.getApi().unbindPhoneCall();
        unbindCall.enqueue(new Callback<BindPhoneEntry>() {
            @Override
            public void onResponse(Call<BindPhoneEntry> call,
                                   Response<BindPhoneEntry> response) {
                BindPhoneEntry phoneEntry = response.body();
                // The new token replaces the old one, so the next verification pairs the typed
                // code with the latest token.
                if (phoneEntry != null && isAdded() && phoneEntry.getStatus() == 1) {
                    unbindToken = phoneEntry.getResult();
                    // Restarting the countdown runs onStart again, which hides the resend icon
                    // until the countdown ends.
                    animator.start();
                    // Clearing the field fires afterTextChanged, which disables the button if it
                    // was enabled; the faded background is then set explicitly.
                    changePhoneMessage.setText("");
                    changePhoneUnbind.setBackground(getResources().getDrawable(R.drawable.alpha_input_rectangle));
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<BindPhoneEntry> call, Throwable t) {
                // Failures of the resend request are reported unless the call was cancelled.
                if (isAdded() && !call.isCanceled()) {
                    showErrorToast();
                }
            }
        });
    }


    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.change_email_unbind));
        changePhoneDescription.setText(StringUtils.localize(getResources().getString(R.string.change_phone_code_send_to))
                + CommonDataUtil.getInstance().getUser().getResult().getPhone());
        changePhoneMessage.setHint(StringUtils.localize(getResources().getString(R.string.change_phone_code)));
        changePhoneUnbind.setLocalText(getResources().getString(R.string.Confirm));

        unbindToken = getArguments().getString("key");
    }


    @OnClick({R.id.common_bar_back})
    public void close() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        animator.cancel();
        unbinder.unbind();
        if (verifyCall != null) verifyCall.cancel();
        if (unbindCall != null) unbindCall.cancel();
    }

    @OnClick(R.id.common_background)
    public void closeInput(){
        toCloseInput();
    }
}
