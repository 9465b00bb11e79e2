package com.syvazo.plugin.widget.view.base;

import android.os.Bundle;

import com.syvazo.module.main.view.BaseActivity;
import com.syvazo.plugin.widget.model.CloseSmartWidgetEvent;
import com.syvazo.plugin.widget.view.antiinterfere.AntiInterfereFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Host of the widget plugin's pages: the app's BaseActivity (loading overlays, toasts) with a
 * stack of plugin pages of its own, tagged by simple class name like the app's pages.
 */
public class HostActivity extends BaseActivity {
    private final ArrayList<BaseFragment> pluginFragments = new ArrayList<>();

    /** The widget opens on its anti-interference page, its one page that needs nothing handed in. */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            addCommonFragment(AntiInterfereFragment.newInstance());
        }
    }

    /** The app closes the widget before its SOS page, on the offline page and on the welcome page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseSmartWidgetEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public List<BaseFragment> getPluginFragmentList() {
        return pluginFragments;
    }

    public void addCommonFragment(BaseFragment fragment) {
        if (fragment == null || pluginFragments.contains(fragment)) {
            return;
        }
        BaseFragment below = pluginFragments.isEmpty() ? null : pluginFragments.get(pluginFragments.size() - 1);
        getSupportFragmentManager().beginTransaction()
                .add(getFragmentContainerId(), fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
        pluginFragments.add(fragment);
        if (below != null) {
            below.onPauseFragment();
        }
    }

    public void removeCommonFragmentAndData(BaseFragment fragment, boolean removeData) {
        if (fragment == null) {
            return;
        }
        boolean wasTop = !pluginFragments.isEmpty() && pluginFragments.get(pluginFragments.size() - 1) == fragment;
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragment.onExitFragment();
        if (removeData) {
            pluginFragments.remove(fragment);
            if (wasTop && !pluginFragments.isEmpty()) {
                pluginFragments.get(pluginFragments.size() - 1).onEnterFragment();
            }
            // The widget leaves with its last page.
            if (pluginFragments.isEmpty()) {
                finish();
            }
        }
    }

    /** Plugin pages sit above the app's pages, so back goes to the top plugin page first. */
    @Override
    public void onBackPressed() {
        if (pluginFragments.isEmpty()) {
            super.onBackPressed();
            return;
        }
        BaseFragment top = pluginFragments.get(pluginFragments.size() - 1);
        if (!top.onBackPressed()) {
            removeCommonFragmentAndData(top, true);
        }
    }
}
