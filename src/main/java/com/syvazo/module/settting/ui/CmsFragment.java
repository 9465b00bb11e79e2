/*
 * Loads the current device's CMS protocol settings and shows one SiaProtocolFragment page per
 * protocol, with a segmented tab bar kept in step with a view pager. It saves the page being
 * viewed. The fetch starts in onFinishAnim, and the resulting list drives initPageAndTab. Saving
 * sends the selected page's model through modifyCms, and the outcome arrives later on the EventBus
 * as a DeviceResultEvent with command type SET_CMS_INFO; status 1 closes the fragment. A
 * DeviceCmsSaveEnableEvent turns the save icon on or off.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.CmsProtocolEntry;
import com.syvazo.model.CmsProtocolModel;
import com.syvazo.model.DeviceCmsSaveEnableEvent;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.adapter.FragmentListPagerAdapter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentViewPager;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iget.m4app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CmsFragment extends BaseFragment {
    @BindView(R.id.common_bar_left_icon)
    ImageView mCommonBarLeftIcon;
    @BindView(R.id.common_bar_title)
    LocalTextView mCommonBarTitle;
    @BindView(R.id.cms_tab)
    SegmentTabLayout mCmsTab;
    @BindView(R.id.cms_viewpager)
    MainFragmentViewPager mCmsViewpager;

    public static CmsFragment newInstance() {
        return new CmsFragment();
    }

    private Unbinder unbinder;

    /**
     * Used when the server returns no protocols, so the screen still shows one editable page per
     * name here, each with an empty info object.
     */
    private String[] defaultProtocolNames = new String[]{"SIA Protocol"};
    private List<CmsProtocolModel> protocolModels;

    private ArrayList<BaseFragment> protocolFragments;
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * Index into protocolFragments of the page shown. It starts at 0, the first page, and both the
     * tab bar and the pager update it, so toSave saves the page the user sees.
     */
    private int selectedTabIndex;

    /**
     * Alpha of the save icon while saving is disabled; being public and static, it is shared by
     * all instances.
     */
    public static float disabledAlpha = 0.5f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cms_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mCommonBarTitle.setLocalText(getResources().getString(R.string.advanced_setting_cms));
    }

    /**
     * The fetch waits until the enter animation finishes; the loading overlay is shown first and
     * closed in both callbacks.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        showTimeOutLoadinFramgment();
        ApiProvider.getApi().getCmsData(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<CmsProtocolEntry>() {
            @Override
            public void onResponse(Call<CmsProtocolEntry> call, Response<CmsProtocolEntry> response) {
                closeLoadingFragment();
                CmsProtocolEntry entry = response.body();
                // Example: a null body, a null result or an empty list all fall back to a single
                // model named SIA Protocol.
                if (entry == null || entry.getResult() == null || entry.getResult().size() == 0) {
                    protocolModels = new ArrayList<>(defaultProtocolNames.length);
                    for (String name : defaultProtocolNames) {
                        CmsProtocolModel model = new CmsProtocolModel();
                        model.setProtocolName(name);
                        model.setInfo(new CmsProtocolModel.CmsProtocolInfo());
                        protocolModels.add(model);
                    }
                } else {
                    protocolModels = entry.getResult();
                }

                // The response can arrive after the view was destroyed and unbound, leaving these
                // fields null; the models are kept but no pages are built.
                if (mCmsTab == null || mCmsViewpager == null) {
                    return;
                }
                initPageAndTab();
            }

            @Override
            public void onFailure(Call<CmsProtocolEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });

    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    /**
     * The left bar icon doubles as the save button. Disabling it stops its clicks from reaching
     * toSave, and the alpha change gives the visual cue.
     */
    public void enableSave(boolean enable) {
        mCommonBarLeftIcon.setEnabled(enable);
        if (enable) {
            mCommonBarLeftIcon.setAlpha(1f);
        } else {
            mCommonBarLeftIcon.setAlpha(disabledAlpha);
        }
    }

    @OnClick(R.id.common_bar_left_icon)
    public void toSave() {
        // Nothing can be saved before the pages exist, for example while the fetch is still
        // running or after it failed.
        if (protocolFragments == null || protocolFragments.size() == 0) {
            return;
        }
        BaseFragment baseFragment = protocolFragments.get(selectedTabIndex);
        if (baseFragment instanceof SiaProtocolFragment) {
            // A null model from the page shows the error toast and sends no request.
            CmsProtocolModel protocolInfo = ((SiaProtocolFragment) baseFragment).getUpdateProtocolInfo();
            if (protocolInfo == null) {
                showErrorToast();
                return;
            }
            showTimeOutLoadinFramgment();
            ApiProvider.getApi().modifyCms(MessageIdUtil.getMessageId(),
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                    protocolInfo,
                    CommonDataUtil.getInstance().getUser().getResult().getUid()).enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    // Status 1 only means the request was accepted. The loading overlay stays up
                    // until the SET_CMS_INFO event arrives and closes it.
                    if (1 != response.body().getStatus()) {
                        closeLoadingFragment();
                        showErrorToast();
                    }
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    closeLoadingFragment();
                    showErrorToast();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Other command types are ignored, so results for unrelated requests leave the loading
        // overlay alone.
        if ("SET_CMS_INFO".equals(event.getCmdType())) {
            closeLoadingFragment();
            //Modify info success.
            if (1 == event.getStatus()) {
                removeSelf();
            } else {
                showErrorToast();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceCmsSaveEnableEvent event) {
        enableSave(event.isCanSave());
    }

    public void initPageAndTab() {
        // Guard for direct calls. After a successful fetch the list always holds at least one
        // model, because of the fallback.
        if (protocolModels == null || protocolModels.size() == 0) {
            showErrorToast();
            return;
        }
        protocolFragments = new ArrayList<>();

        String[] tabTitles = new String[protocolModels.size()];

        for (int i = 0; i < protocolModels.size(); i++) {
            // Tab i and page i are built from the same model, which keeps titles and pages aligned
            // by index.
            tabTitles[i] = StringUtils.s(protocolModels.get(i).getProtocolName());
            protocolFragments.add(SiaProtocolFragment.newInstance(protocolModels.get(i)));
        }
        mCmsTab.setTextsize(13f);
        mCmsTab.setTabData(tabTitles);
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), protocolFragments);
        mCmsViewpager.setAdapter(pagerAdapter);
        mCmsViewpager.setCanSlide(true);
        // The tab bar and the pager each update the other and selectedTabIndex, so a tap or a
        // swipe leaves all three matching.
        mCmsTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectedTabIndex = position;
                toCloseInput();
                mCmsViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mCmsViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                i("null?:" + mCmsTab.getTabCount() + ",position:" + position);
                try {
                    selectedTabIndex = position;
                    toCloseInput();
                    mCmsTab.setCurrentTab(position);
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
