/*
 * Base for app fragments that pushes each lifecycle step into an Rx BehaviorSubject so streams can
 * be bound to the fragment with RxLifecycle. The host activity captured in onAttach backs the
 * dialog, keyboard, loading and timeout helpers, which forward to BaseActivity or MainActivity and
 * need a host of that type. onCreateAnimation picks an enter or exit animation and, 200 ms after
 * an enter animation ends, calls the onFinishAnim hook through a handler. Permission requests go
 * out with fixed request codes, and their results pass through SaferAspect before the static
 * advice method runs.
 */
package com.syvazo.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.syvazo.util.Logger;
import com.syvazo.module.login.LoadingFragment;
import com.syvazo.module.main.view.BaseActivity;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.main.view.ReadyToArmDialogFragment;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.module.settting.ui.BaseToastFragment;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.rinfonchan.rinfon_annotations.runtime.SaferAspect;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

public abstract class BaseFragment extends Fragment{
    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    public final String TAG = getClass().getName();
    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound late still
     * knows the current lifecycle state.
     */
    private final rx.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Request codes sent with requestPermissions and matched in onPermissionResultAdvice.
     */
    public static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
    public static final int REQUEST_PERMISSION_AUDIO_CODE = 2;
    public static final int REQUEST_PERMISSION_LOCATION_CODE = 3;
    /**
     * asObservable hides the subject, so callers can observe events but cannot push them.
     */
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /**
     * Completes a bound stream when the given event is emitted.
     */
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * RxLifecycleAndroid chooses the ending event from the last emitted one, for example a stream
     * bound after CREATE_VIEW ends at DESTROY_VIEW.
     */
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindToLifecycle() {
        return com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * Set in onAttach; every helper that uses it needs the fragment attached first, since it is
     * null before then.
     */
    private Activity activity;
    private View rootView;
    private boolean pendingInit;


   /**
    * Holds only the error dialog so a new error can replace the one already showing.
    */
   private AlertDialog2 dialog;

    public void initDialog() {
    }
public final void showToast(int msg){

}
/**
 * Posted to the UI thread so it can be called from background work; each call shows a new dialog
 * that is not tracked.
 */
public final void showToast(String text){
    activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            AlertDialog2.createBuilder(activity).setOk("OK").setContent(text).preBuilder().show();}

    });

}
public final void showSuccess(){
    activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            AlertDialog2.createBuilder(activity).setOk("OK").setIsShowSuccessView(true).setContent(activity.getResources().getString(R.string.success)).preBuilder().show();}

    });

}
    public final void showErrorToast() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Dismisses the previous error dialog first so only one stays on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                dialog = AlertDialog2.createBuilder(activity).setOk(getResources().getString(R.string.ok)).setContent(getResources().getString(R.string.failed_try_again)).preBuilder();
                dialog.show();
            }
        });

    }

    /**
     * Any exception, such as a null host when the activity is not a BaseActivity, is caught and
     * the call does nothing.
     */
    public void toOpenInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getDelegateActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(getDelegateActivity().getCurrentFocus(),
                    0);

        } catch (Exception e) {

        }
    }

    /**
     * getCurrentFocus may be null when nothing has focus; the resulting exception is caught the
     * same way.
     */
    public void toCloseInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getDelegateActivity().getSystemService(Context.INPUT_METHOD_SERVICE); //强制隐藏键盘
            imm.hideSoftInputFromWindow(getDelegateActivity().getCurrentFocus().getWindowToken(),
                    0);

        } catch (Exception e) {

        }
    }

    public final void showMsgFragment(String title, boolean success, String content, String buttonString) {
        getDelegateActivity().addCommonFragment(BaseToastFragment.newInstance(title, success, content, buttonString));
    }

    public final void showLoadingFragment(int title) {
        getDelegateActivity().showLoadingFragment(title, "");
    }
    /**
     * These timeout helpers go through getMainActivity and need a MainActivity host.
     */
    public final void showTimeOutLoadinFramgment(){
        getMainActivity().showTimeOutLoadinFramgment();
    }
    public final void showTimeOutLoadinFramgmentWithErrorAlert(){
        getMainActivity().showTimeOutLoadinFramgmentWithErrorAlert();
    }
    public final void closeTimeOutLoadinFramgmentWithErrorAlert(){
        getMainActivity().closeTimeOutLoadinFramgmentWithErrorAlert();
    }
    public final void showBlueTimeOutLoadinFramgment(){
        getMainActivity().showBlueTimeOutLoadinFramgment();
    }
    public final void showTimeOutLoadinFramgmentWithBack(){
        getMainActivity().showTimeOutLoadinFramgmentWithBack();
    }
    public final void showBlueTimeOutLoadinFramgmentWithBack(){
        getMainActivity().showBlueTimeOutLoadinFramgmentWithBack();
    }

    public final void showLoadingFragment(int title, String text) {
        getDelegateActivity().showLoadingFragment(title, text);
    }

    /**
     * Closes the loading screen through the activity's timeout variant of the close call.
     */
    public final void closeLoadingFragment() {
        getDelegateActivity().closeLoadingFragmentWithTimeOut();
    }



    public final void i(String msg) {
        Logger.i(TAG, msg);
    }

    public final void logInfo(String msg) {
        Logger.i(TAG, msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Emits ATTACH before storing the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        this.activity = activity;
    }

    /**
     * Built once in the static initializer and reused for every permission result.
     */
    private static JoinPoint.StaticPart permissionsResultJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseFragment.java", BaseFragment.class);
        // The signature text describes onRequestPermissionsResult taking an int, a String array
        // and an int array and returning void.
        permissionsResultJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRequestPermissionsResult", "com.syvazo.module.BaseFragment", "int:[Ljava.lang.String;:[I", "requestCode:permissions:grantResults", "", "void"), 470);
    }
    Animation baseEnterAnim = null;

    public Animation getBaseEnterAnim() {
        return baseEnterAnim;
    }

    public void setBaseEnterAnim(Animation baseEnterAnim) {
        this.baseEnterAnim = baseEnterAnim;
    }

    public Animation getBaseOuterAnim() {
        return baseOuterAnim;
    }

    public void setBaseOuterAnim(Animation baseOuterAnim) {
        this.baseOuterAnim = baseOuterAnim;
    }

    Animation baseOuterAnim = null;

    /**
     * Order of choice: an enter or exit override set through the setters wins, then
     * LoadingFragment fades, ReadyToArmDialogFragment gets null, and every other fragment slides.
     * Example: a LoadingFragment with no override entering gets fade_in shortened to 200 ms.
     */
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation animation;
        if (baseEnterAnim != null && enter) {
            animation = baseEnterAnim;
        } else if (baseOuterAnim != null && !enter) {
            animation = baseOuterAnim;
        } else if((this instanceof LoadingFragment)){
            if(enter){
                animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
            }else {
                animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
            }
            animation.setDuration(200);
        }
        else if((this instanceof ReadyToArmDialogFragment)){
            // Returning null here skips the listener below, so onFinishAnim is not scheduled by
            // this path for that fragment.
            return null;
        }
        else {
            if (enter) {
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_slide_left_enter);
            } else {
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_slide_right_exit);
            }
        }

        // The listener is set on the returned object itself, so an override animation reused
        // across transitions carries only the latest listener.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only enter animations schedule onFinishAnim, 200 ms after they end.
                if (enter) {
                    handler.postDelayed(finishAnimRunnable, 200);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return animation;
    }

    /**
     * Returns null for any host that is not a BaseActivity; the loading and message helpers call
     * through it without a check.
     */
    public BaseActivity getDelegateActivity() {
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }

        return null;
    }

    public MainActivity getMainActivity() {
        if (activity instanceof MainActivity) {
            return (MainActivity) activity;
        }

        return null;
    }

    /**
     * Casts the host directly, so it needs a BaseActivity host or the cast throws.
     */
    public void removeSelf() {
        ((BaseActivity) activity).removeCommonFragmentAndData(this, true);

    }

    /**
     * Final so subclasses cannot skip the CREATE event, which is emitted after super.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "The opening fragment is " + getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Final; emits CREATE_VIEW, and initDialog and initListener run only while pendingInit is
     * true, with the flag cleared so they run once.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        if (pendingInit) {
            initDialog();
            initListener();
            pendingInit = false;
        }
    }

    /**
     * Hooks called by BaseDataBindingFragment in onCreateView, initView first and initData second.
     */
    public void initView(View view, Bundle savedInstanceState) {
    }

    public void initData() {

    }


    public void initListener() {

    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onDestroyView() {
        // Emitted before super so streams bound to DESTROY_VIEW stop before the view is torn down;
        // the keyboard is hidden while the focused view still exists.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        toCloseInput();
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

    }

    @Override
    public void onPause() {
        // Teardown events are emitted before super and setup events after it, so bound streams end
        // while the fragment is still in its earlier state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();

    }

    public boolean onBackPressed() {
        return false;
    }

    public void onEnterFragment() {
    }

    public void onPauseFragment() {
    }

    public void onExitFragment() {
    }

    /**
     * Marks the MainActivity first, so a MainActivity host is required; the result for the four
     * permissions arrives with code 1.
     */
    public void requestCameraPermission() {
        getMainActivity().setNotNeedToLogin(true);
        requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, REQUEST_PERMISSION_CAMERA_CODE);
    }

    /**
     * Result arrives with code 3.
     */
    public void requestLocationPermisiions() {
        getMainActivity().setNotNeedToLogin(true);
        requestPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, REQUEST_PERMISSION_LOCATION_CODE);
    }

    // body woven around onRequestPermissionsResult, invoked through the aspect closure
    static final void onPermissionResultAdvice(BaseFragment baseFragment, int requestCode, String[] permissions, int[] grantResults, JoinPoint joinPoint) {
        // Calls the platform handling through the bridge method, since a static method cannot use
        // super.
        baseFragment.super$onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 fall through into case 3.
        switch (requestCode) {
            case 1:
            case 2:

            case 3:
                int grantResult = grantResults[0];
                break;
        }


    }

    @Safer
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JoinPoint joinPoint = Factory.makeJP(permissionsResultJoinPoint, this, this, new Object[]{Conversions.intObject(requestCode), permissions, grantResults});
        SaferAspect aspect = SaferAspect.aspectOf();
        Object[] closureArgs = {this, Conversions.intObject(requestCode), permissions, grantResults, joinPoint};
        aspect.weaveJoinPoint(new PermissionsResultClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }

    /**
     * Bridge that lets the static advice reach the superclass implementation.
     */
    private void super$onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler();

    Runnable finishAnimRunnable = new Runnable() {
                                      @Override
                                      public void run() {
                                          onFinishAnim();
                                      }
                                  };

    public void onFinishAnim() {

    }

    /**
     * OK opens the location settings screen with startActivityForResult, so the outcome returns to
     * onActivityResult under the given code; cancel only closes the dialog.
     */
    public void toOpenGPS(final int code) {
        AlertDialog2.createBuilder(getContext()).setOKListener(new AlertDialog2.OnOkClickListener() {
                                                                   @Override
                                                                   public void onOkClick() {
                                                                       startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), code);

                                                                   }
                                                               }
        ).setOk(getResources().getString(R.string.ok)).setContent(getResources().getString(R.string.openGPStip)).setCancel(getResources().getString(R.string.cancel)).preBuilder().show();
    }

    /**
     * Same dialog, but cancel also calls listener.cancel, so the listener must be non-null
     * whenever the cancel button can be pressed.
     */
    public void toOpenGPS(final int code, final CancelListener listener) {
        AlertDialog2.createBuilder(getContext()).setOKListener(new AlertDialog2.OnOkClickListener() {
                                                                   @Override
                                                                   public void onOkClick() {
                                                                       startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), code);

                                                                   }
                                                               }
        ).setOk(getResources().getString(R.string.ok)).setContent(getResources().getString(R.string.openGPStip)).setCancel(getResources().getString(R.string.cancel)).setCancelListener(new AlertDialog2.OnCancelClickListener() {
            @Override
            public void onClick() {
                listener.cancel();
            }
        }).preBuilder().show();
    }

    public interface CancelListener {
        public void cancel();
    }
}
