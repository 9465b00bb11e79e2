/*
 * Runs a six-digit passcode keypad as a fragment: each digit or delete tap edits inputBuffer, and
 * updateIndicators then fills one circle per entered digit. At six digits it compares the buffer
 * with the stored "app_password" preference. A match calls the callback's onSuccess and
 * removeSelf; a mismatch shows the wrong-password title, starts the shake and counts the failure,
 * and the fifth failure calls onFail, removeSelf and a toast. The shake's stop listener clears the
 * buffer. The animating flag it shares with onClick drops taps until then.
 */
package com.syvazo.module.app.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.animation.AnimationTask;
import com.syvazo.util.animation.ViewAnimator;
import com.syvazo.util.animation.listener.StartListener;
import com.syvazo.util.animation.listener.StopListener;
import com.iget.m4app.R;

public class PasswordActivity extends BaseFragment {

    @BindView(R.id.pasword_check_one)
    View paswordCheckOne;
    @BindView(R.id.pasword_check_two)
    View paswordCheckTwo;
    @BindView(R.id.pasword_check_three)
    View paswordCheckThree;
    @BindView(R.id.pasword_check_four)
    View paswordCheckFour;
    @BindView(R.id.pasword_check_five)
    View paswordCheckFive;
    @BindView(R.id.pasword_check_six)
    View paswordCheckSix;


    @BindView(R.id.password_check_delete)
    LocalTextView passwordCheckDelete;
    @BindView(R.id.password_check_title)
    LocalTextView passwordCheckTitle;
    private Unbinder unbinder;
    @BindView(R.id.button_one)
    Button buttonOne;
    @BindView(R.id.button_two)
    Button buttonTwo;
    @BindView(R.id.button_three)
    Button buttonThree;
    @BindView(R.id.button_four)
    Button buttonFour;
    @BindView(R.id.button_five)
    Button buttonFive;
    @BindView(R.id.button_six)
    Button buttonSix;
    @BindView(R.id.button_seven)
    Button buttonSeven;
    @BindView(R.id.button_eight)
    Button buttonEight;
    @BindView(R.id.button_nine)
    Button buttonNine;
    @BindView(R.id.button_zero)
    Button buttonZero;
    @BindView(R.id.password_check_layout)
    RelativeLayout passwordCheckLayout;
    /**
     * Digits typed so far, in order: onClick appends or removes the last one, and the shake's stop
     * listener empties it. Its length drives the indicator circles and the six-digit check.
     */
    private StringBuilder inputBuffer = new StringBuilder();
    /**
     * True from the shake's start to its stop; while true, onClick ignores every tap, so no digit
     * can land in a buffer that is about to be cleared.
     */
    private boolean animating = false;

    private boolean fromStartApp;


    /**
     * The flag travels in the arguments bundle under "isFromStartApp", the key onCreateView reads
     * back. Arguments are restored when the framework recreates the fragment, which a constructor
     * parameter would not survive.
     */
    public static PasswordActivity newInstance(boolean isFromStartApp) {
        PasswordActivity passwordActivity = new PasswordActivity();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromStartApp", isFromStartApp);
        passwordActivity.setArguments(bundle);
        return passwordActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.password_check_layout, container, false);
        // Binding must happen before any bound view is touched below; the returned Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Read without a null check, so instances are expected to come from newInstance.
        fromStartApp = getArguments().getBoolean("isFromStartApp");
        passwordCheckTitle.setLocalText(getResources().getString(R.string.password_check_title));
        passwordCheckDelete.setLocalText(getResources().getString(R.string.password_check_del));

        // Built once and replayed by start() on each wrong entry: over 600 ms, ten translationX
        // keyframes swing ±25, then ±15, then ±6, ending at 0.
        shakeAnimator = ViewAnimator.animate(passwordCheckLayout).duration(600L).translationX
                (0.0F, 25.0F, -25.0F, 25.0F, -25.0F, 15.0F, -15.0F, 6.0F, -6.0F, 0.0F).onStart(new StartListener() {
            @Override
            public void onStart() {
                animating = true;
            }
        }).onStop(new StopListener() {
            @Override
            public void onStop() {
                // The stop can fire after removeSelf, for example after the fifth failure;
                // updateIndicators calls getResources, which needs the fragment attached.
                if(PasswordActivity.this.isAdded()){

                    inputBuffer.delete(0,inputBuffer.length());
                    updateIndicators();
                    animating = false;
                }
            }
        });

        return view;
    }

    /**
     * Mismatched six-digit entries for this instance; reaching 5 triggers onFail.
     */
    private int wrongCount = 0;

    /**
     * Optional: every call site checks for null, so results are dropped when no callback is set.
     */
    private PasswordResultCallback callBack;

    public PasswordResultCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(PasswordResultCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * @return true if going back is blocked.
     */
    @Override
    public boolean onBackPressed() {
        // Returning true keeps back from skipping the check when the screen guards app start;
        // otherwise back proceeds normally.
        if(fromStartApp){
            return true;
        }

        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Assigned in onCreateView; updateIndicators starts it on a mismatch.
     */
    private AnimationTask shakeAnimator;

    @OnClick({R.id.button_zero, R.id.button_one, R.id.button_two, R.id.button_three, R.id
            .button_four, R.id.button_five, R.id.button_six, R.id.button_seven, R.id
            .button_eight, R.id.button_nine, R.id.password_check_delete})
    public void onClick(View view) {

        if(animating){
            return;
        }

        // Restores the normal prompt on every accepted tap, replacing the wrong-password text left
        // by the last failure.
        passwordCheckTitle.setLocalText(getResources().getString(R.string.password_check_title));
        switch (view.getId()) {
            case R.id.button_zero:
                // append(int) adds the decimal digit as a character, so tapping 4 then 2 gives
                // "42".
                inputBuffer.append(0);
                break;
            case R.id.button_one:
                inputBuffer.append(1);
                break;
            case R.id.button_two:
                inputBuffer.append(2);
                break;
            case R.id.button_three:
                inputBuffer.append(3);
                break;
            case R.id.button_four:
                inputBuffer.append(4);
                break;
            case R.id.button_five:
                inputBuffer.append(5);
                break;
            case R.id.button_six:
                inputBuffer.append(6);
                break;
            case R.id.button_seven:
                inputBuffer.append(7);
                break;
            case R.id.button_eight:
                inputBuffer.append(8);
                break;
            case R.id.button_nine:
                inputBuffer.append(9);
                break;
            case R.id.password_check_delete:
                // Delete on an empty buffer does nothing.
                if(inputBuffer.length() > 0){
                    inputBuffer.deleteCharAt(inputBuffer.length() -1);
                }
                break;

        }


        updateIndicators();

    }

    /**
     * Circle n is filled when the length exceeds n-1; with "381" the first three are filled and
     * the rest plain. Only the sixth digit triggers the password check.
     */
    private void updateIndicators() {
        if(inputBuffer.length()>0){
            paswordCheckOne.setBackground(getResources().getDrawable(R.drawable.blue_circle));
        }else{
            paswordCheckOne.setBackground(getResources().getDrawable(R.drawable.blue_nor_circle));
        }

        if(inputBuffer.length()>1){
            paswordCheckTwo.setBackground(getResources().getDrawable(R.drawable.blue_circle));

        }else{
            paswordCheckTwo.setBackground(getResources().getDrawable(R.drawable.blue_nor_circle));

        }

        if(inputBuffer.length()>2){
            paswordCheckThree.setBackground(getResources().getDrawable(R.drawable.blue_circle));

        }else{
            paswordCheckThree.setBackground(getResources().getDrawable(R.drawable.blue_nor_circle));

        }

        if(inputBuffer.length()>3){
            paswordCheckFour.setBackground(getResources().getDrawable(R.drawable.blue_circle));

        }else{
            paswordCheckFour.setBackground(getResources().getDrawable(R.drawable.blue_nor_circle));

        }

        if(inputBuffer.length()>4){
            paswordCheckFive.setBackground(getResources().getDrawable(R.drawable.blue_circle));

        }else{
            paswordCheckFive.setBackground(getResources().getDrawable(R.drawable.blue_nor_circle));

        }

        if(inputBuffer.length()>5){
            paswordCheckSix.setBackground(getResources().getDrawable(R.drawable.blue_circle));

            // Plain string equality against the stored preference, e.g. buffer "123456" matches
            // only a stored "123456".
            if(inputBuffer.toString().equals(PreferenceUtil.SGet("app_password"))){

                if(callBack!=null){
                    callBack.onSuccess();
                }

                removeSelf();

            }else{
                passwordCheckTitle.setLocalText(getResources().getString(R.string
                        .password_check_wrong_title));
                // The buffer keeps its six digits until the shake stops; animating blocks taps
                // meanwhile.
                shakeAnimator.start();
                wrongCount ++;

                 // Attempts one to four only shake; the fifth also calls onFail, removeSelf and a
                 // toast after the shake has already started.
                 if(wrongCount>=5){
                     if(callBack!=null){
                         callBack.onFail();
                     }
                     removeSelf();
                     showToast(getResources().getString(R.string.password_wrong_relogin));
                 }
            }

        }else{
            paswordCheckSix.setBackground(getResources().getDrawable(R.drawable.blue_nor_circle));

        }


    }


    /**
     * onSuccess follows a matching entry and onFail the fifth mismatch; each is followed by
     * removeSelf.
     */
    public interface PasswordResultCallback{

        public void onSuccess();

        public void onFail();

    }

}
