package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.ModifyUidPassword;
import com.syvazo.model.UserUidChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.iget.m4app.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class BindAccountFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.bind_account_icon)
    ImageView bindAccountIcon;
    @BindView(R.id.bind_account_hint_layout_description)
    LocalTextView bindAccountHintLayoutDescription;
    @BindView(R.id.bind_account_hint_layout_confirm)
    LocalCustomButton bindAccountHintLayoutConfirm;
    @BindView(R.id.bind_account_hint_layout_cancel)
    LocalCustomButton bindAccountHintLayoutCancel;
    @BindView(R.id.bind_account_hint_layout)
    RelativeLayout bindAccountHintLayout;
    @BindView(R.id.bind_account_user_name_warn)
    ImageView bindAccountUserNameWarn;
    @BindView(R.id.bind_account_password_toggle)
    ImageView bindAccountPasswordToggle;
    @BindView(R.id.bind_account_wrong_hint)
    LocalTextView bindAccountWrongHint;
    @BindView(R.id.bind_account_confirm)
    LocalCustomButton bindAccountConfirm;
    @BindView(R.id.bind_account_layout)
    LinearLayout bindAccountLayout;
    @BindView(R.id.bind_account_description)
    LocalTextView bindAccountDescription;
    @BindView(R.id.bind_account_confirm_password_toggle)
    ImageView bindAccountConfirmPasswordToggle;
    @BindView(R.id.bind_account_user_name)
    NumberEditText bindAccountUserName;
    @BindView(R.id.bind_account_password)
    NumberEditText bindAccountPassword;
    @BindView(R.id.bind_account_comfirm_password)
    NumberEditText bindAccountComfirmPassword;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view
     * fields are only usable between those two points.
     */
    private Unbinder unbinder;
    private Call<ModifyUidPassword> modifyCall;

    public static BindAccountFragment newInstance() {
        return new BindAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.bind_account_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Must run after ButterKnife.bind, because initData reads and configures the bound view
        // fields.
        initData();
        return v;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.bind_account_title));
        bindAccountHintLayoutDescription.setLocalText(getResources().getString(R.string.bind_account_hint_layout_description_text));
        bindAccountDescription.setLocalText(getResources().getString(R.string.bind_account_hint));
        bindAccountWrongHint.setLocalText(getResources().getString(R.string.bind_account_wrong_hint_text));
        bindAccountHintLayoutCancel.setLocalText(getResources().getString(R.string.bind_account_hint_layout_cancel_text));
        bindAccountPassword.setHint(StringUtils.translate(getResources().getString(R.string.bind_account_password_hint)));
        bindAccountComfirmPassword.setHint(StringUtils.translate(getResources().getString(R.string.bind_account_confirm_password_hint)));
        bindAccountConfirm.setLocalText(getResources().getString(R.string.bind_account_confirm_text));
        bindAccountPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        bindAccountComfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        bindAccountHintLayoutConfirm.setLocalText(getResources().getString(R.string.bind_account_hint_layout_confirm_text));
        // Prefills the username with the current uid held by CommonDataUtil, so the length watcher
        // below starts from that value.
        bindAccountUserName.setText(CommonDataUtil.getInstance().getUser().getResult().getUid());

        bindAccountUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A username of at least 3 characters hides the hint text and warning icon, for
                // example "abc"; anything shorter, for example "ab" or empty, shows both. This
                // uses the same threshold as toConfirm.
                if(!TextUtils.isEmpty(bindAccountUserName.getText()) && bindAccountUserName.getText().length() >= 3){
                    bindAccountWrongHint.setVisibility(View.GONE);
                    bindAccountUserNameWarn.setVisibility(View.GONE);
                }else{
                    bindAccountWrongHint.setVisibility(View.VISIBLE);
                    bindAccountUserNameWarn.setVisibility(View.VISIBLE);
                }
            }
        });


        //设置apng资源
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_bind_account.png",bindAccountIcon,new ApngImageLoader.ApngConfig(2147483646, false));


        // RxTextView.textChanges emits the current text on subscribe, so combineLatest fires at
        // once with both fields' initial text and then again on every edit to either field.
        Observable.combineLatest(RxTextView.textChanges(bindAccountPassword), RxTextView.textChanges(bindAccountComfirmPassword), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence password, CharSequence confirmPassword) {
                // True only when both fields are non-empty and equal: "abc123"/"abc123" gives
                // true, "abc123"/"abc12" gives false, and two empty fields give false.
                return !TextUtils.isEmpty(password.toString()) && !TextUtils.isEmpty(confirmPassword.toString()) && password.toString().equals(confirmPassword.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The button is dimmed to 0.3 alpha as a visual cue and also disabled, so a
                // mismatched pair can never reach toConfirm by a click.
                if (aBoolean) {
                    bindAccountConfirm.setAlpha(1.0f);
                } else {
                    bindAccountConfirm.setAlpha(0.3f);
                }
                RxView.enabled(bindAccountConfirm).call(aBoolean);
            }
        });
    }

    @OnClick(R.id.bind_account_hint_layout_confirm)
    public void toBind() {
        bindAccountHintLayout.setVisibility(View.GONE);
        bindAccountLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the hint's space in the layout, while the warning icon is removed with
        // GONE.
        bindAccountWrongHint.setVisibility(View.INVISIBLE);
        bindAccountUserNameWarn.setVisibility(View.GONE);
    }

    @OnClick(R.id.bind_account_confirm)
    public void toConfirm() {

        // The username is checked again here because the confirm button's enabled state reflects
        // only the password fields. If a password field is empty, nothing happens and no toast is
        // shown.
        if(!TextUtils.isEmpty(bindAccountUserName.getText()) && bindAccountUserName.getText().length() >= 3){
            if (!TextUtils.isEmpty(bindAccountPassword.getText()) && !TextUtils.isEmpty(bindAccountComfirmPassword.getText())) {

                // The mismatch check comes before the length check, so "abc"/"abd" gets the
                // mismatch toast and "abc"/"abc" gets the length toast. Once the two are equal,
                // both length tests below give the same result.
                if (!bindAccountPassword.getText().toString().equals(bindAccountComfirmPassword.getText().toString())) {
                    showToast(StringUtils.translate(getResources().getString(R.string.password_not_match)));
                    return;
                }

                if (bindAccountPassword.getText().toString().length() < 6 || bindAccountComfirmPassword.getText().toString().length() < 6) {
                    showToast(getResources().getString(R.string.password_last_than_six));
                    return;
                }
                toDoConfirm();
            }
        }else{
            bindAccountWrongHint.setVisibility(View.VISIBLE);
            bindAccountUserNameWarn.setVisibility(View.VISIBLE);
        }

    }

    public void toDoConfirm() {

        // Blocks repeated submits while the request is in flight; both callbacks re-enable the
        // button once the fragment is still attached.
        bindAccountConfirm.setEnabled(false);

        // Only the username and the first password field are sent; the confirm field serves only
        // for local checks.
        modifyCall = ApiProvider.getApi().modifyUidPasswordCall(bindAccountUserName.getText().toString(), bindAccountPassword.getText().toString());
        modifyCall.enqueue(new Callback<ModifyUidPassword>() {
            @Override
            public void onResponse(Call<ModifyUidPassword> call, Response<ModifyUidPassword> response) {

                // The response can arrive after the fragment has been detached, so all UI and
                // resource work is skipped in that case.
                if (!isAdded()) {
                    return;
                }

                bindAccountConfirm.setEnabled(true);
                ModifyUidPassword body = response.body();


                //success
                //set uid
                CommonDataUtil.getInstance().getUser().getResult().setUid(body.getResult().getUid());
                //set isbind
                CommonDataUtil.getInstance().getUser().getResult().setIsbind(true);
                //set token
                CommonDataUtil.getInstance().getUser().getResult().setToken(body.getResult().getToken());
                //save user
                CommonDataUtil.getInstance().saveUser();

                //update token
                PreferenceUtil.Put("token", CommonDataUtil.getInstance().getUser().getResult().getToken());

                // The user was saved above before the fragment removes itself and opens
                // VerificationFragment. That order lets UserUidChangeEvent listeners and setAlias
                // see the new uid.
                removeSelf();
                getDelegateActivity().addCommonFragment(VerificationFragment.newInstance());
                EventBus.getDefault().post(new UserUidChangeEvent());
                CommonDataUtil.getInstance().setAlias(body.getResult().getUid());
            }

            @Override
            public void onFailure(Call<ModifyUidPassword> call, Throwable t) {

                if (!isAdded()) {
                    return;
                }

                bindAccountConfirm.setEnabled(true);
                // A NetWorkException with status -22 shows the username-taken message; any other
                // status, and any other throwable, shows the generic error toast.
                if(t instanceof NetWorkException){
                    if(((NetWorkException) t).getStatus() == -22){
                        showToast("That username is taken. Try another.");
                    }else{
                        showErrorToast();
                    }

                }else {
                    showErrorToast();
                }

            }
        });

    }

    @OnClick(R.id.bind_account_password_toggle)
    public void toShowPassword() {
        // The choice depends only on the first field's input type, yet both fields switch together
        // here. Only the first toggle's icon changes; the confirm toggle's icon stays as it was.
        if (bindAccountPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            bindAccountPasswordToggle.setImageResource(R.drawable.icon_user_setting_show);
            bindAccountPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            bindAccountComfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            // Puts the cursor back at the end of each field after the input type change, so typing
            // continues after the existing text.
            bindAccountPassword.setSelection(bindAccountPassword.getText().length());
            bindAccountComfirmPassword.setSelection(bindAccountComfirmPassword.getText().length());
        } else {
            bindAccountPasswordToggle.setImageResource(R.drawable.icon_user_setting_notshow);
            bindAccountPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            bindAccountComfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            bindAccountPassword.setSelection(bindAccountPassword.getText().length());
            bindAccountComfirmPassword.setSelection(bindAccountComfirmPassword.getText().length());
        }
    }

    @OnClick(R.id.bind_account_confirm_password_toggle)
    public void toShowConfirmPassword() {
        // Affects only the confirm field and its own icon, so the two fields can end up in
        // different visibility modes.
        if (bindAccountComfirmPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            bindAccountConfirmPasswordToggle.setImageResource(R.drawable.icon_user_setting_show);
            bindAccountComfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            bindAccountConfirmPasswordToggle.setImageResource(R.drawable.icon_user_setting_notshow);
            bindAccountComfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    @OnClick({R.id.common_bar_back, R.id.bind_account_hint_layout_cancel})
    public void close() {
        // The back arrow and the hint panel's cancel button both end here.
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the animation helpers check
        // bindAccountIcon for null.
        unbinder.unbind();
        if (modifyCall != null) {
            modifyCall.cancel();
        }
    }

    @Override
    public void onEnterFragment() {

        // onEnterFragment, onFinishAnim and onResume start the icon animation; onPauseFragment and
        // onExitFragment stop it.
        startApngAnimation();
    }
    /*
  播放apng动画
   */
    private void startApngAnimation(){
        // Returns quietly when the views are already unbound or the icon holds no APNG drawable
        // yet.
        if (bindAccountIcon == null)
            return;

        ApngDrawable apngDrawable = ApngDrawable.getFromView(bindAccountIcon);
        if (apngDrawable == null)
            return;

        // The isRunning check means repeated enter/resume callbacks do not restart an animation
        // that is already playing.
        if (!apngDrawable.isRunning()){
            apngDrawable.start();
        }
    }

    @Override
    public void onPauseFragment() {
        stopApngAnimation();
    }
    /*
    停止播放apng动画
     */
    private void stopApngAnimation(){
        if (bindAccountIcon == null)
            return;

        ApngDrawable apngDrawable = ApngDrawable.getFromView(bindAccountIcon);
        if (apngDrawable == null)
            return;

        // Stopping only a running animation makes repeated pause/exit callbacks harmless.
        if (apngDrawable.isRunning()){
            apngDrawable.stop();
        }
    }

    @Override
    public void onFinishAnim() {
        startApngAnimation();
    }

    @Override
    public void onExitFragment() {
        stopApngAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        startApngAnimation();
    }
}
