/*
 * Base class for data-bound fragments hosted in a HostActivity. onCreateView either binds a
 * supplied view or inflates getLayoutId, then calls setupViews and initData. onViewCreated runs
 * initDialog and initListener only once per instance. Each lifecycle callback pushes a
 * FragmentEvent into a BehaviorSubject, so RxLifecycle transformers can end subscriptions at the
 * right stage. onCreateAnimation picks the enter and exit animations and calls onFinishAnim 200 ms
 * after an enter animation ends. Dialog helpers run AlertDialog2 on the UI thread using the
 * Activity kept from onAttach, and loading overlays are delegated to the host activity.
 */
package com.syvazo.plugin.widget.view.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.iget.m4app.R;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.util.Logger;
import com.syvazo.plugin.widget.view.FadeAnimFragment;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;

public abstract class BaseFragment<V extends ViewDataBinding> extends Fragment {

    /**
     * Holds the runtime subclass's fully qualified name, so log lines from i() and onCreateView
     * identify the concrete fragment.
     */
    public final String TAG = this.getClass().getName();


    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so a stream bound late
     * still learns the current lifecycle stage.
     */
    private final rx.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    /**
     * 外部添加当前Fragment构建方法，返回Observable 传递Fragment声明周期中的各个事件
     */
    public final Observable<FragmentEvent> lifecycle() {
        return this.lifecycleSubject.asObservable();
    }

    /**
     * 外部用于绑定Subscription的方法，传递每个rxjava--bind()方法
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        // The returned transformer completes the bound stream as soon as lifecycleSubject emits
        // the given event.
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    /**
     * 外部添加当前Fragment构建方法，执行CREATE到DESTROY过程中的置换
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycle's fragment mapping ends the stream at the event paired with the one current
        // at subscription time. For example, a stream bound after RESUME ends at PAUSE, and one
        // bound after CREATE_VIEW ends at DESTROY_VIEW.
        return com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(this.lifecycleSubject);
    }


    public final void showToast(final int msgId) {

    }

    public final void showToast(final String msgId) {
        // Posting to the UI thread lets Retrofit callbacks or other threads call this safely. It
        // relies on the activity stored in onAttach, so it works only after attach.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog2.createBuilder(activity).setOk("OK").setContent(msgId).preBuilder().show();
            }
        });
    }

    public final void showSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog2.createBuilder(activity).setOk("OK").setIsShowSuccessView(true).setContent(activity.getResources().getString(R.string.success)).preBuilder().show();

            }
        });
    }


    private AlertDialog2 errorDialog;

    /**
     * Dismisses the previous error dialog if it is still showing before building a new one.
     * Repeated failures therefore leave at most one error dialog from this fragment on screen.
     */
    public final void showErrorToast() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorDialog != null) {
                    if (errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                }
                errorDialog = AlertDialog2.createBuilder(activity).setOk("OK").setContent(getResources().getString(R.string.failed_try_again)).preBuilder();
                errorDialog.show();
            }
        });
    }


    public void toOpenInput() {
        // Any exception, such as a host that is not a HostActivity, is swallowed, so the call
        // becomes a no-op.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getDelegateActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(getDelegateActivity().getCurrentFocus(), 0);
        } catch (Exception e) {

        }
    }

    public void toCloseInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getDelegateActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // When nothing has focus, getCurrentFocus returns null and the resulting exception is
            // swallowed, so the keyboard simply stays as it is.
            inputMethodManager.hideSoftInputFromWindow(this.getDelegateActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


    public final void showLoadingFragment(int text) {
        // Passes an empty string as the second argument of the host's loading call.
        getDelegateActivity().showLoadingFragment(text, "");
    }


    public final void showTimeOutLoadinFramgment() {
        // getDelegateActivity returns null for hosts that are not a HostActivity. This and the
        // overlay helpers below then throw NullPointerException.
        getDelegateActivity().showTimeOutLoadinFramgment();
    }

    public final void showTimeOutLoadinFramgmentWithErrorAlert() {
        getDelegateActivity().showTimeOutLoadinFramgmentWithErrorAlert();
    }

    public final void closeTimeOutLoadinFramgmentWithErrorAlert() {
        getDelegateActivity().closeTimeOutLoadinFramgmentWithErrorAlert();
    }

    public final void closeLoadingFragment() {
        getDelegateActivity().closeLoadingFragment();
    }


    public final void i(String msg) {
        Logger.i(TAG, msg);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Assigned in onAttach. Every dialog helper and removeSelf depend on it being set.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //保持持有Activity的引用 方便使用
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        this.activity = activity;


    }



    /**
     * When set, these override the default animations chosen in onCreateAnimation, one for
     * entering and one for exiting.
     */
    Animation enterAnim = null;
    Animation exitAnim = null;

    public Animation getBaseEnterAnim() {
        return this.enterAnim;
    }

    public void setBaseEnterAnim(Animation anim) {
        this.enterAnim = anim;
    }

    public Animation getBaseOuterAnim() {
        return this.exitAnim;
    }

    public void setBaseOuterAnim(Animation anim) {
        this.exitAnim = anim;
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and that thread
     * runs finishAnimRunnable.
     */
    Handler handler = new Handler();

    @Override
    public Animation onCreateAnimation(int transit, final boolean isEnter, int nextAnim) {
        Animation animation = null;
        if (enterAnim != null && isEnter) {
            animation = enterAnim;
        } else if (exitAnim != null && !isEnter) {
            animation = exitAnim;
        } else {
            if (this instanceof FadeAnimFragment) {
                if (isEnter) {
                    animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                } else {
                    animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                }
                //设置默认值。
                animation.setDuration(200);
            } else {
                if (isEnter) {
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_slide_left_enter);
                } else {
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_slide_right_exit);
                }
            }
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only enter animations schedule the callback. For example, a slide-in that ends
                // at time t triggers onFinishAnim at t + 200 ms, and exits trigger nothing.
                if (isEnter) {
                    handler.postDelayed(finishAnimRunnable, 200);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }


    public void onFinishAnim() {

    }

    Runnable finishAnimRunnable = new Runnable() {
        @Override
        public void run() {
            onFinishAnim();
        }
    };


    /**
     * Returns null rather than throwing for other hosts, so callers that dereference the result
     * fail there.
     */
    public HostActivity getDelegateActivity() {
        if (activity instanceof HostActivity) {
            return (HostActivity) activity;
        } else {
            return null;
        }
    }




    /**
     * Casts without a check, so a host that is not a HostActivity raises ClassCastException.
     */
    public void removeSelf() {
        ((HostActivity) activity).removeCommonFragmentAndData(this, true);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }


    protected V binding;
    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        mContext = getContext();
        // A view from getContentView takes precedence over inflation. Without one, a layout id of
        // 0 throws IllegalStateException.
        if (getContentView() != null) {
            binding = DataBindingUtil.bind(getContentView());
        } else {
            if (getLayoutId() == 0) {
                throw new IllegalStateException(getString(R.string.error_layout_not_found));
            }
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutId(), container, false);
        }
        if (savedInstanceState != null) {
            // The flag defaults to false when absent, so a restored fragment is shown unless the
            // saved state marked it hidden.
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        // setupViews runs before initData, and both run before the root is returned, so each can
        // use binding and the views.
        setupViews(savedInstanceState);
        initData();
        Log.d(TAG, "onCreateView: ");
        if (binding != null) {
            return binding.getRoot();
        }
        return null;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // needsInit makes initDialog and initListener run once per instance, not again when the
        // view is recreated later.
        if (needsInit) {
            initDialog();
            initListener();
            needsInit = false;
        }
    }

    private boolean needsInit = true;
    private View cachedView;

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard while the view is still attached, before super tears it down.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        toCloseInput();
        super.onDestroyView();
        if (cachedView != null) {
            ViewGroup viewGroup = (ViewGroup) cachedView.getParent();
            viewGroup.removeView(cachedView);
        }
    }


    @Override
    public void onPause() {
        // Teardown events are emitted before super, while START and RESUME are emitted after it.
        // This way, streams ending at an event stop before the fragment's own state changes.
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


    public void requestCameraPermission() {
        String[] params = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Uses request code 1. Results arrive in onRequestPermissionsResult under that code.
        requestPermissions(params, 1);
    }

    public void requestLocationPermisiions() {
        String[] params = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Uses request code 3 for the two location permissions.
        requestPermissions(params, 3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 1 || requestCode == 2 || requestCode == 3) && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    public void toOpenGPS(final int code) {
        // OK opens the system location settings through startActivityForResult. The result returns
        // to this fragment's onActivityResult with the caller's code, and Cancel only closes the
        // dialog.
        AlertDialog2.createBuilder(getContext()).setOKListener(new AlertDialog2.OnOkClickListener() {
            @Override
            public void onOkClick() {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), code);
            }
        }).setOk(getResources().getString(R.string.ok)).setContent(getResources().getString(R.string.openGPStip)).setCancel(getResources().getString(R.string.cancel)).preBuilder().show();

    }

    public void toOpenGPS(final int code, final CancelCallback callback) {
        // Same as the version above, except that the Cancel button also runs callback.cancel, so
        // the callback must be non-null.
        AlertDialog2.createBuilder(getContext()).setOKListener(new AlertDialog2.OnOkClickListener() {
            @Override
            public void onOkClick() {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), code);
            }
        }).setOk(getResources().getString(R.string.ok)).setContent(getResources().getString(R.string.openGPStip)).setCancel(getResources().getString(R.string.cancel)).setCancelListener(new AlertDialog2.OnCancelClickListener() {
            @Override
            public void onClick() {
                callback.cancel();
            }
        }).preBuilder().show();
    }

    public interface CancelCallback {
        void cancel();
    }

    /**
     * Receives the savedInstanceState given to onCreateView, which is null on a fresh creation.
     */
    protected abstract void setupViews(Bundle bundle);

    protected static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * Must return a nonzero layout id unless getContentView supplies a view.
     */
    protected abstract int getLayoutId();

    @Nullable
    protected View getContentView() {
        return null;
    }


    protected abstract void initData();

    public void initView(View view, @Nullable Bundle savedInstanceState) {

    }

    public void initDialog() {

    }

    public void initListener() {
    }


    public boolean onBackPressed() {
        return false;
    }


    public void onPauseFragment() {

    }

    public void onEnterFragment() {

    }

    public void onExitFragment() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }


}
