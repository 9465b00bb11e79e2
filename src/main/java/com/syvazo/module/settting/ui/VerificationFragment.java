/*
 * Shows a screen offering verification by phone or by email, with cancel and back actions that
 * remove this fragment through the delegate activity. Each verification choice adds its own
 * fragment on top through the same activity. initData sets the localized texts and loads an
 * animated PNG from assets into the icon. The icon animation starts on entering, on resume and
 * when the transition animation finishes, and stops on pause and on exit.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.iget.m4app.R;

public class VerificationFragment extends BaseFragment {
    public static VerificationFragment newInstance() {
        return new VerificationFragment();
    }

    private Unbinder unbinder;

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.verification_icon)
    ImageView verificationIcon;
    @BindView(R.id.verification_content)
    LocalTextView verificationContent;
    @BindView(R.id.verification_phone)
    LocalCustomButton verificationPhone;
    @BindView(R.id.verification_email)
    LocalCustomButton verificationEmail;
    @BindView(R.id.verification_cancel)
    LocalCustomButton verificationCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.verification_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.verification_title));
        verificationContent.setLocalText(getResources().getString(R.string.verification_content));
        verificationEmail.setLocalText(getResources().getString(R.string.verification_email_text));
        verificationPhone.setLocalText(getResources().getString(R.string.verification_phone_text));
        verificationCancel.setLocalText(getResources().getString(R.string.bind_account_hint_layout_cancel_text));
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_verification.png", verificationIcon, new ApngImageLoader.ApngConfig(1, true));
    }

    @OnClick({R.id.verification_phone})
    public void toPhoneVerification() {
        getDelegateActivity().addCommonFragment(ChangePhoneFragment.newInstance());
    }

    @OnClick({R.id.verification_email})
    public void toEmailVerification() {
        getDelegateActivity().addCommonFragment(ChangeEmailFragment.newInstance());
    }

    @OnClick({R.id.verification_cancel, R.id.common_bar_back})
    public void close() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onEnterFragment() {
        startIconAnimation();
    }

    /**
     * Returns early once the view has been unbound or before a drawable is attached. It starts
     * only a stopped animation, so the three triggers never restart one that is already playing.
     * Each start sets the play count back to one.
     */
    private void startIconAnimation() {
        if (null == verificationIcon) {
            return;
        }
        ApngDrawable d = ApngDrawable.getFromView(verificationIcon);
        if (null == d) {
            return;
        }
        if (!d.isRunning()) {
            d.setNumPlays(1);
            d.start();
        }
    }

    @Override
    public void onPauseFragment() {
        stopIconAnimation();
    }

    /**
     * Mirrors startIconAnimation: it does nothing without a view or drawable, and stops only a
     * running animation.
     */
    private void stopIconAnimation(){
        if (null == verificationIcon){
            return;
        }
        ApngDrawable d = ApngDrawable.getFromView(verificationIcon);
        if (null == d){
            return;
        }
        if (d.isRunning()){
            d.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startIconAnimation();
    }

    @Override
    public void onFinishAnim() {
        startIconAnimation();
    }

    @Override
    public void onExitFragment() {
        stopIconAnimation();
    }
}
