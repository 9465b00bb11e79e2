package com.syvazo.module.main.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.iget.m4app.R;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.login.LoadingFragment;
import com.syvazo.module.settting.ui.AlertDialog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Host of the "common fragment" stack: screens open on top of the activity's content through
 * addCommonFragment and leave through removeCommonFragmentAndData/removeSelf. Each fragment is
 * tagged with its simple class name; lookups accept the simple or the full class name.
 * Loading overlays are LoadingFragments on the same stack. onCreate runs the template steps the
 * screens override.
 */
public class BaseActivity extends FragmentActivity {

    /** Runs the template steps initVariables, initViews and loadData, in that order. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    protected void initVariables() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    /** How long a time-out loading overlay stays before it closes by itself. */
    public static final long LOADING_TIME_OUT = 20 * 1000L;

    private final ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    private final ArrayList<String> fragmentNameList = new ArrayList<>();
    private final Handler timeOutHandler = new Handler();
    private boolean timeOutWithErrorAlert;

    private final Runnable loadingTimeOut = new Runnable() {
        @Override
        public void run() {
            closeLoadingFragment();
            if (timeOutWithErrorAlert) {
                showToast(getResources().getString(R.string.failed_try_again), null);
            }
        }
    };

    /** The view the overlay fragments go into. */
    protected int getFragmentContainerId() {
        return android.R.id.content;
    }

    public List<BaseFragment> getFragmentList() {
        return fragmentList;
    }

    public List<String> getFragmentNameList() {
        return fragmentNameList;
    }

    private static boolean isNamed(Fragment fragment, String name) {
        return fragment != null && name != null
                && (name.equals(fragment.getClass().getName()) || name.equals(fragment.getClass().getSimpleName()));
    }

    private BaseFragment topFragment() {
        return fragmentList.isEmpty() ? null : fragmentList.get(fragmentList.size() - 1);
    }

    public void addCommonFragment(BaseFragment fragment) {
        if (fragment == null || fragmentList.contains(fragment)) {
            return;
        }
        BaseFragment below = topFragment();
        String tag = fragment.getClass().getSimpleName();
        getSupportFragmentManager().beginTransaction()
                .add(getFragmentContainerId(), fragment, tag)
                .commitAllowingStateLoss();
        fragmentList.add(fragment);
        fragmentNameList.add(tag);
        if (below != null && !(fragment instanceof LoadingFragment)) {
            below.onPauseFragment();
        }
    }

    /**
     * Takes the fragment off the screen; with removeData it also leaves the stack lists. The
     * fragment that becomes the top is told it is entered again.
     */
    public void removeCommonFragmentAndData(BaseFragment fragment, boolean removeData) {
        if (fragment != null) {
            remove(Collections.singletonList(fragment), removeData);
        }
    }

    /**
     * Removes the given fragments in one transaction; only the fragment left on top afterwards
     * (if the top changed) gets onEnterFragment.
     */
    private void remove(List<BaseFragment> fragments, boolean removeData) {
        remove(fragments, removeData, true);
    }

    /** enter false: the page left on top is not told it is entered again (a loading overlay, which paused nothing, closing). */
    private void remove(List<BaseFragment> fragments, boolean removeData, boolean enter) {
        BaseFragment oldTop = topFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment fragment : fragments) {
            // One still on the stack may wait in a pending add (a loading overlay closed at once): its removal follows that add.
            if (fragment != null && (fragment.isAdded() || fragmentList.contains(fragment))) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        for (BaseFragment fragment : fragments) {
            if (fragment != null) {
                fragment.onExitFragment();
            }
            if (removeData) {
                int index = fragmentList.indexOf(fragment);
                if (index >= 0) {
                    fragmentList.remove(index);
                    fragmentNameList.remove(index);
                }
            }
        }
        BaseFragment top = topFragment();
        if (enter && removeData && top != null && top != oldTop) {
            top.onEnterFragment();
        }
    }

    public void popCommonFragment(boolean removeData) {
        removeCommonFragmentAndData(topFragment(), removeData);
    }

    /** Removes every fragment of the stack that has this (simple or full) class name. */
    public void removeCommonFragment(String className) {
        List<BaseFragment> named = new ArrayList<>();
        for (BaseFragment fragment : fragmentList) {
            if (isNamed(fragment, className)) {
                named.add(fragment);
            }
        }
        remove(named, true);
    }

    /** Removes the fragments above the topmost one with this class name; nothing if none has it. */
    public void removeToFragment(String className) {
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            if (isNamed(fragmentList.get(i), className)) {
                remove(new ArrayList<>(fragmentList.subList(i + 1, fragmentList.size())), true);
                return;
            }
        }
    }

    public void removeAllCommonFragment() {
        timeOutHandler.removeCallbacks(loadingTimeOut);
        remove(new ArrayList<>(fragmentList), true);
    }

    public boolean isCommonFragmentExist(String className) {
        for (BaseFragment fragment : fragmentList) {
            if (isNamed(fragment, className)) {
                return true;
            }
        }
        return false;
    }

    public boolean isFragmentInTop(String className) {
        return isNamed(topFragment(), className);
    }

    public boolean isFragmentInTop(Fragment fragment) {
        return fragment != null && fragment == topFragment();
    }

    /** True while a screen of the access-point adding steps is open. */
    public boolean isApStepFragmentExit() {
        for (BaseFragment fragment : fragmentList) {
            if (fragment != null && fragment.getClass().getSimpleName().toLowerCase().startsWith("apstep")) {
                return true;
            }
        }
        return false;
    }

    /** With an empty stack back leaves the activity; else the top fragment may keep it. */
    @Override
    public void onBackPressed() {
        BaseFragment top = topFragment();
        if (top == null) {
            super.onBackPressed();
        } else if (!top.onBackPressed()) {
            removeCommonFragmentAndData(top, true);
        }
    }

    // ---- loading overlays ----

    /** blackOrBlue: 0 black, 1 blue background. */
    public void showLoadingFragment(int blackOrBlue, String description) {
        showLoading(blackOrBlue, description, false);
    }

    private void showLoading(int blackOrBlue, String description, boolean canBack) {
        closeLoadingFragment();
        addCommonFragment(LoadingFragment.newInstance(blackOrBlue, description == null ? "" : description, canBack));
    }

    private void showTimeOutLoading(int blackOrBlue, boolean canBack, boolean errorAlert) {
        showLoading(blackOrBlue, "", canBack);
        timeOutWithErrorAlert = errorAlert;
        timeOutHandler.postDelayed(loadingTimeOut, LOADING_TIME_OUT);
    }

    /** Closes every loading overlay on the stack, and any pending time-out. */
    public void closeLoadingFragment() {
        timeOutHandler.removeCallbacks(loadingTimeOut);
        List<BaseFragment> loaders = new ArrayList<>();
        for (BaseFragment fragment : fragmentList) {
            if (fragment instanceof LoadingFragment) {
                loaders.add(fragment);
            }
        }
        if (!loaders.isEmpty()) {
            remove(loaders, true, false);
        }
    }

    public void closeLoadingFragmentWithTimeOut() {
        closeLoadingFragment();
    }

    public void showTimeOutLoadinFramgment() {
        showTimeOutLoading(0, false, false);
    }

    public void showTimeOutLoadinFramgmentWithBack() {
        showTimeOutLoading(0, true, false);
    }

    public void showTimeOutLoadinFramgmentWithErrorAlert() {
        showTimeOutLoading(0, false, true);
    }

    public void closeTimeOutLoadinFramgmentWithErrorAlert() {
        closeLoadingFragment();
    }

    public void showBlueTimeOutLoadinFramgment() {
        showTimeOutLoading(1, false, false);
    }

    public void showBlueTimeOutLoadinFramgmentWithBack() {
        showTimeOutLoading(1, true, false);
    }

    // ---- toasts ----

    public void showToast(String content, AlertDialog2.OnOkClickListener okListener) {
        AlertDialog2.createBuilder(this).setOk(getResources().getString(R.string.ok))
                .setContent(content).setOKListener(okListener).preBuilder().show();
    }

    public void showToast(String content, String ok, String cancel, AlertDialog2.OnOkClickListener okListener,
                          AlertDialog2.OnCancelClickListener cancelListener) {
        AlertDialog2.createBuilder(this).setContent(content).setOk(ok).setCancel(cancel)
                .setOKListener(okListener).setCancelListener(cancelListener).preBuilder().show();
    }

    public void showTopToast(int iconRes, String desc) {
        Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        timeOutHandler.removeCallbacks(loadingTimeOut);
        super.onDestroy();
    }
}
