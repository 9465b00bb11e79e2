/*
 * Hosts the settings screen: a tab strip over a pager that always holds a device page at index 0
 * and an app page at index 1. Loaded data whose permission is not 10 yields two tabs. Otherwise
 * only the app tab is shown, the pager is pinned to page 1 and swiping is turned off. Tab
 * selection and page changes keep each other and currentTabIndex in step. Language events only
 * relabel the tabs, data and permission events rebuild them and resync the pager, and becoming
 * visible may prompt for a missing timezone.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.model.TabEntity;
import com.syvazo.model.UserPermissonUpdata;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.adapter.FragmentListPagerAdapter;
import com.syvazo.ui.MainFragmentViewPager;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iget.m4app.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.setting_back)
    ImageView settingBack;
    @BindView(R.id.setting_tab)
    CommonTabLayout settingTab;
    @BindView(R.id.settting_viewpager)
    MainFragmentViewPager setttingViewpager;

    /**
     * Labels are localized when the fragment is constructed and rewritten in place by updataUI and
     * refreshTabs.
     */
    private String[] tabTitles = {StringUtils.s( "Device Setting"), StringUtils.s( "App Setting")};
    private String[] appOnlyTabTitles = {StringUtils.s( "App Setting")};
    private ArrayList<CustomTabEntity> tabEntities;
    private FragmentListPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Last selected tab. refreshTabs restores it when two tabs exist and resets it to 0 when only
     * one does.
     */
    private int currentTabIndex = 0;


    public static SettingFragment newInstance() {
        return new SettingFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.settting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Tabs and pager are built before EventBus registration, so refresh handlers never see a
        // null tabEntities.
        initData();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding means no handler runs against the nulled view fields.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void initData() {
        super.initData();

        tabEntities = new ArrayList<>();

        // Missing data or a null result falls into the app-only branch, the same as permission 10.
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null && CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null
                && CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() != 10) {
            for (int i = 0; i < tabTitles.length; i++) {
                tabEntities.add(new TabEntity(tabTitles[i]));
            }
        } else {
            for (int i = 0; i < appOnlyTabTitles.length; i++) {
                tabEntities.add(new TabEntity(appOnlyTabTitles[i]));
            }

        }


        settingTab.setTextsize(13);
        settingTab.setTabData(tabEntities);


        // Both pages are created whatever the permission. The single-tab case hides the device
        // page only by pinning the pager.
        ArrayList<BaseFragment> list = new ArrayList<>();
        new DeviceSettingFragment();
        list.add(DeviceSettingFragment.newInstance());
        new AppSettingFragment();
        list.add(AppSettingFragment.newInstance());

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), list);
        setttingViewpager.setAdapter(pagerAdapter);

        // A single app tab (permission 10 or no loaded data) pins the pager to the app page and
        // disables swiping. Null data takes the same path here.
        if (tabEntities.size() == 1) {
            setttingViewpager.setCurrentItem(1);
            setttingViewpager.setCanSlide(false);
        } else {
            setttingViewpager.setCurrentItem(0);
            setttingViewpager.setCanSlide(true);
        }


        // With two tabs, each tab position equals its page position.
        settingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setttingViewpager.setCurrentItem(position);
                currentTabIndex = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        setttingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                logInfo("null?:" + settingTab.getTabCount() + ",position:" + position);
                try {
                    // Out-of-range pages fall back to tab 0. Example: in single-tab mode the
                    // pinned page 1 is not below the tab count of 1, so tab 0 stays selected.
                    if (position >= 0 && position < settingTab.getTabCount()) {
                        settingTab.setCurrentTab(position);
                        currentTabIndex = position;
                    } else {
                        settingTab.setCurrentTab(0);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });


    }


    @OnClick(R.id.setting_back)
    public void toBack() {
        getMainActivity().smoothToHome();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageUpdataEvent event) {
        updataUI();

    }

    /**
     * Only relabels and rebuilds the tab strip. Unlike refreshTabs, it leaves the pager position,
     * the slide state and currentTabIndex untouched.
     */
    private void updataUI() {


        tabTitles[0] = StringUtils.s( "Device Setting");
        tabTitles[1] = StringUtils.s( "App Setting");
        appOnlyTabTitles[0] = StringUtils.s( "App Setting");

        tabEntities.clear();
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null && CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null
                && CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() != 10) {
            for (int i = 0; i < tabTitles.length; i++) {
                tabEntities.add(new TabEntity(tabTitles[i]));
            }
        } else {
            for (int i = 0; i < appOnlyTabTitles.length; i++) {
                tabEntities.add(new TabEntity(appOnlyTabTitles[i]));
            }

        }


        settingTab.setTabData(tabEntities);

    }

    /**
     * Newly loaded data can change the permission, so the tab set is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetAllDataEvent event) {

        refreshTabs();

    }

    /**
     * Rebuilds the tab set from the current permission, then realigns the tab strip and the pager.
     * The handlers that call it are delivered on the main thread.
     */
    private synchronized void refreshTabs() {
        tabTitles[0] = StringUtils.s( "Device Setting");
        tabTitles[1] = StringUtils.s( "App Setting");
        appOnlyTabTitles[0] = StringUtils.s( "App Setting");

        tabEntities.clear();
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null && CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null
                && CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() != 10) {
            for (int i = 0; i < tabTitles.length; i++) {
                tabEntities.add(new TabEntity(tabTitles[i]));
            }
        } else {
            for (int i = 0; i < appOnlyTabTitles.length; i++) {
                tabEntities.add(new TabEntity(appOnlyTabTitles[i]));
            }

        }


        settingTab.setTabData(tabEntities);

        if (tabEntities.size() == 1) {
            // In single-tab mode, tab 0 stands for pager page 1, so the strip and the pager hold
            // different indexes.
            if (settingTab.getTabCount() == 1) {
                settingTab.setCurrentTab(0);
            }
            setttingViewpager.setCurrentItem(1);
            setttingViewpager.setCanSlide(false);
            currentTabIndex = 0;
        } else {
            // Restores the remembered tab once both tabs exist, for example 1 if the user had last
            // chosen the app tab.
            settingTab.setCurrentTab(currentTabIndex);
            setttingViewpager.setCurrentItem(currentTabIndex);
            setttingViewpager.setCanSlide(true);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The prompt appears each time the fragment becomes visible while the loaded timezone
            // is still empty. Only the first "/"-separated part of the hardware version goes to
            // checkShowPlugin, so "a/b" checks "a". The dialog cannot be cancelled, and its OK
            // opens TimeZoneFragment.
            if (CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null &&
                    TextUtils.isEmpty(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTimezone())) {

                String[] version = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getCurrenthardwareversion().split("/");
                if (version.length >= 0 && CommonDataUtil.getInstance().checkShowPlugin(version[0])) {
                    AlertDialog2.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.timezone_setting_go))
                            .setContent(getResources().getString(R.string.timezone_setting_content))
                            .setCanCancel(false)
                            .setAutoDissmiss(true)
                            .setOKListener(new AlertDialog2.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    getMainActivity().addCommonFragment(TimeZoneFragment.newInstance(false));
                                }
                            }).preBuilder().show();
                }

            }
        }

    }

    /**
     * A permission change can add or remove the device tab, so the tabs are rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPermissonUpdata updata) {
        refreshTabs();
    }
}
