/*
 * Drives the alarm app's home screen, which has three parts. A toolbar carries arm, home-arm and
 * disarm buttons. A pull-to-load event list has a status/ping pager as its header. A grid of
 * shortcut and smart-plug tiles can be swapped in for the list. A button tap adds a pending event
 * row, queues a DeviceCmdTask with TaskManager and shows a spinner; later EventBus events
 * (DeviceCmdAckEvent, DeviceResultEvent, EventListTimeOutCheck and others) resolve that row,
 * repaint the toolbar and play a beep. Event rows live both in eventList and in the cached event
 * list of CommonDataUtil's multi data, and most changes are applied to both and then saved. The
 * isInMainSection flag, mirrored in the "is_in_main_section" preference, picks which pane shows,
 * and GetAllDataEvent reapplies layout, status, SOS, ad and Tuya login after each full data load.
 */
package com.syvazo.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.SyvaZoApplication;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.StringUtils;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.AppRatingUtil;
import com.syvazo.util.FileUtils;
import com.syvazo.util.ActivityTracker;
import com.syvazo.util.animation.AnimationTask;
import com.syvazo.util.animation.ViewAnimator;
import com.syvazo.util.animation.listener.StartListener;
import com.syvazo.util.animation.listener.StopListener;
import com.syvazo.util.animation.listener.ValueUpdateListener;
import com.syvazo.zaltatec.ipc.ZaltaTecFullPlayFragment;
import com.syvazo.http.TaskManager;
import com.syvazo.http.DeviceCmdTask;
import com.syvazo.http.ByteUtils;
import com.syvazo.model.AdEntry;
import com.syvazo.model.CloseAllDeviceEvent;
import com.syvazo.model.DeletePlugin;
import com.syvazo.model.DeviceCmdAckEvent;
import com.syvazo.model.DeviceCmdEvent;
import com.syvazo.model.DeviceEventListEvent;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.DeviceSimStatueEvent;
import com.syvazo.model.EventListComparator;
import com.syvazo.model.EventListData;
import com.syvazo.model.EventListDataFixTime;
import com.syvazo.model.EventListTimeOutCheck;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.IPCMotionDetectedPushEvent;
import com.syvazo.model.KnockToSosChange;
import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MainRebackLastStatus;
import com.syvazo.model.MainSectionPlugin;
import com.syvazo.model.MainSectionReload;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.PingUpdataEvent;
import com.syvazo.model.PlayMotionDetectedRecordEvent;
import com.syvazo.model.PluginResponseEntry;
import com.syvazo.model.RemoveSosFinish;
import com.syvazo.model.SOSevent;
import com.syvazo.model.SelfTestEvent;
import com.syvazo.model.SetSOSEvent;
import com.syvazo.model.SosStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TuyaItem;
import com.syvazo.model.TuyaListChange;
import com.syvazo.model.TuyaUpdata;
import com.syvazo.model.UnCloseDoorEntry;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.model.UserPermissonUpdata;
import com.syvazo.model.UserUidChangeEvent;
import com.syvazo.model.WebSocketEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.ad.AdFragment;
import com.syvazo.module.add.ui.WelcomeFragment;
import com.syvazo.module.main.adapter.FragmentListPagerAdapter;
import com.syvazo.module.main.adapter.GroupAdapter;
import com.syvazo.module.main.adapter.MainDeviceItem;
import com.syvazo.module.main.adapter.MainFragmentListAdapter;
import com.syvazo.module.main.adapter.MainSectionAdapter;
import com.syvazo.module.other.OfflineFragment;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.module.settting.ui.ConfirmDialog2;
import com.syvazo.module.settting.ui.DefineHomeArmFragment;
import com.syvazo.module.settting.ui.IPCZaltaTecMotionRecordIJKPlayerActivity;
import com.syvazo.module.settting.ui.MyDeviceFragment;
import com.syvazo.module.settting.ui.ResetPasswordFragment;
import com.syvazo.module.settting.ui.TuyaLightNewSettingfragment;
import com.syvazo.plugin.widget.model.CloseSmartWidgetEvent;
import com.syvazo.config.ServerConfig;
import com.syvazo.config.StoragePaths;
import com.syvazo.common.ApiProvider;
import com.syvazo.ui.BaseSlidingTabLayout;
import com.syvazo.ui.ListDividerDecoration;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentListView;
import com.syvazo.ui.PullToRefreshLayout;
import com.google.gson.Gson;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also serves as the Tuya SDK's device-list listener, so onDeviceChanged refreshes the plugin
 * tiles. The registration is dropped in onDestroyView and before each Tuya login path in the
 * GetAllDataEvent handler, so it is never registered twice.
 */
public class MainMiddleFragment extends BaseFragment implements ITuyaListChangedListener {
    /**
     * Newest "gmtime" seen in an arm, disarm or home-arm result. It is static, so it outlives this
     * fragment instance. Each ack handler applies a result only when its gmtime is at least this
     * value, then raises it. For example, after a result with gmtime 1000 a late one with 900 is
     * logged and ignored, while a second one with 1000 is still applied.
     */
    public static long lastArmTime = 0l;
    private static final String TAG = MainMiddleFragment.class.getName();
    /**
     * Pager found inside the list header view rather than bound by ButterKnife, because the header
     * is inflated separately from the fragment layout.
     */
    ViewPager viewPager;

    private static int defaultSpanCount = 3;
    private static int minSpanCount = 1;
    private static int midSpanCount = 2;
    /**
     * Column count handed to the tile grid's GridLayoutManager. The span lookup gives a row of
     * view type 0 all spanCount columns and every other row one column. With the default of 3, a
     * section of seven tiles fills rows of 3, 3 and 1 under its full-width header.
     */
    public static int spanCount = defaultSpanCount;
    private static long sosTimeoutSeconds = 3 * 60;

    /**
     * Grid pane of shortcut and plugin tiles. It is visible when isInMainSection is true and
     * slides in from the right while the event list pane slides out.
     */
    @BindView(R.id.main_section_view)
    RecyclerView mainSectionView;
    /**
     * Tab strip for the header pager; like viewPager, it is looked up in the separately inflated
     * header view.
     */
    BaseSlidingTabLayout tabLayout;
    @BindView(R.id.toolbar_arm_status)
    LocalTextView toolbarArmStatus;
    @BindView(R.id.toolbar_arm_status_load)
    ImageView toolbarArmStatusLoad;
    @BindView(R.id.toolbar_arm_status_load_text)
    TextView toolbarArmStatusLoadText;
    @BindView(R.id.toolbar_disarm_status)
    LocalTextView toolbarDisarmStatus;
    @BindView(R.id.toolbar_disarm_status_load)
    ImageView toolbarDisarmStatusLoad;
    @BindView(R.id.toolbar_homearm_status)
    LocalTextView toolbarHomearmStatus;
    @BindView(R.id.toolbar_homearm_status_load)
    ImageView toolbarHomearmStatusLoad;
    @BindView(R.id.toolbar_center_line)
    View toolbarCenterLine;
    @BindView(R.id.toolbar_more)
    LocalTextView toolbarMore;
    @BindView(R.id.main_bar_title)
    LocalTextView mainBarTitle;
    @BindView(R.id.main_bar_user)
    ImageView mainBarUser;
    @BindView(R.id.main_bar_settting)
    ImageView mainBarSettting;
    @BindView(R.id.main_fragment_bar)
    RelativeLayout mainFragmentBar;
    @BindView(R.id.main_fragment_blur_view)
    ImageView mainFragmentBlurView;
    @BindView(R.id.main_fragment_black_view)
    ImageView mainFragmentBlackView;
    /**
     * Event list; initData adds the pager header and refreshEventList keeps exactly one load-more
     * footer on it.
     */
    @BindView(R.id.main_fragment_listview)
    MainFragmentListView mainFragmentListview;
    /**
     * Wraps the event list; its load-more gesture runs loadMoreListener, and pull-up is only
     * allowed once the list is scrolled to its bottom.
     */
    @BindView(R.id.main_fragment_pulllayout)
    PullToRefreshLayout mainFragmentPulllayout;
    @BindView(R.id.main_bat_menu_icon)
    ImageView mainBatMenuIcon;
    /**
     * Shown only in tile mode when the section adapter has no items at all; a long press on it
     * opens MainSectionEditFragment.
     */
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loading_icon_2)
    ImageView loadingIcon2;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.head_view)
    RelativeLayout headView;


    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.toolbar_layout)
    RelativeLayout toolbarLayout;
    @BindView(R.id.toolbar_all_layout)
    LinearLayout toolbarAllLayout;

    /**
     * Device picker popup, created on the first tap on the title and reused afterwards.
     */
    private PopupWindow deviceListPopup;
    private ListView deviceListView;
    private RelativeLayout manageDeviceLayout;
    private LocalTextView manageDeviceText;

    /**
     * Built over deviceItems itself, so createMainDeviceList refreshes it with
     * notifyDataSetChanged. It stays null until the popup has been opened once, which is why that
     * call is guarded.
     */
    private GroupAdapter groupAdapter;

    /**
     * Kept so that a new motion alert first dismisses one that is still showing instead of
     * stacking dialogs.
     */
    private AlertDialog2 motionAlertDialog;
    public static MainMiddleFragment newInstance() {
        return new MainMiddleFragment();
    }

    /**
     * Titles translated with StringUtils.s; updataUI rewrites both slots in place after a language
     * change and hands the same array back to the tab strip.
     */
    private final String[] tabTitles = {StringUtils.s("Status"), StringUtils.s("Ping")};
    private View headerView;
    private TextView loadMoreText;
    private FragmentListPagerAdapter pagerAdapter;
    private SectionedRecyclerViewAdapter sectionAdapter;

    /**
     * Message id of the last command sent by doDeviceCmd. handleArmResult and handleHomeArmResult
     * compare it with a result's id to decide whether the ready-to-arm dialog belongs to this
     * screen's own command. It starts as a single space, which TextUtils.isEmpty treats as
     * non-empty.
     */
    private String lastMessageId = " ";
    /**
     * Stream id returned by the most recent soundPool.play call.
     */
    private int id;
    private Unbinder unbinder;
    private MainFragmentListAdapter listAdapter;
    /**
     * Rows shown by listAdapter. The adapter is built over this same list object, so it is changed
     * in place and then notified, never replaced. After refreshEventList it holds the same bean
     * objects as the cached list, which lets removals from the cache pass the removed bean rather
     * than an index.
     */
    private ArrayList<MultiDataEntry.ResultBean.EventlistBean> eventList = null;
    /**
     * One entry per device of the logged-in user, with the current one marked selected; shared
     * with groupAdapter for the popup.
     */
    private ArrayList<MainDeviceItem> deviceItems = new ArrayList<>();

    /**
     * Input for blurObservable; blurBackground sets it immediately before subscribing.
     */
    private Bitmap screenshotBitmap;
    /**
     * First pager page. It is created in initData, so every refresh method that calls it needs
     * initData to have run first; most callers also check isAdded before calling its setters.
     */
    private DeviceStatusFragment statusFragment;

    /**
     * Observable.create defers this body until subscription, so each subscribe reads
     * screenshotBitmap at that moment. It blurs the bitmap on the computation scheduler and
     * delivers the result on the main thread.
     */
    private Observable<Bitmap> blurObservable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
        @Override
        public void call(Subscriber<? super Bitmap> subscriber) {
            subscriber.onNext(DensityUtils.getBlurBackgroundImage(getActivity(), screenshotBitmap));
            subscriber.onCompleted();
        }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    /**
     * Holds the short beep played on arm, disarm and home-arm results; it is released in
     * onDestroyView.
     */
    private SoundPool soundPool;
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    /**
     * Ten random values from createRandomList, handed to the status page when it is created.
     */
    private ArrayList chartData;

    /**
     * Badge on the user icon; it is created in onCreateView after the views are bound, and
     * toUpdataUserBadge shows or hides it.
     */
    private QBadgeView userBadge;

    /**
     * Ids read from the current device's "main_section_data" preference. Any tile whose id appears
     * here is left out of the grid by containsMainSectionId. It starts empty, so nothing is
     * filtered before loadMainSectionIds runs.
     */
    private JSONArray mainSectionIds = new JSONArray();
    /**
     * Passed to AppRatingUtil.refreshDisarmCount with each event-list update. A DeviceCmdEvent for
     * TASK_DISARM sets it true, but toDisArm resets it to false. It therefore stays true only when
     * that event carried its own message id and went through addLocalTask.
     */
    private boolean isDisarmByUser = false;

    /**
     * Drives the footer text of the load-more gesture: hidden at init, a "release to load" hint
     * while pulling, a loading text while fetching, and blanked and hidden again on stop.
     */
    private PullToRefreshLayout.OnRefreshStatusListener refreshStatusListener = new PullToRefreshLayout.OnRefreshStatusListener() {
        @Override
        public void onInit() {
            loadMoreText.setVisibility(View.GONE);
        }

        @Override
        public void onStart() {
            loadMoreText.setText(StringUtils.s(getResources().getString(R.string.release_to_load)));
            loadMoreText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish(int status) {
        }

        @Override
        public void onDoing() {
            loadMoreText.setText(StringUtils.s(getResources().getString(R.string.loading)));
        }

        @Override
        public void onStop() {
            // A blank of three spaces rather than an empty string, matching what refreshEventList
            // writes into the same footer.
            loadMoreText.setText("   ");
            loadMoreText.setVisibility(View.GONE);
        }
    };

    /**
     * Only load-more is handled here; pull-down refresh does nothing.
     */
    private PullToRefreshLayout.OnRefreshListener loadMoreListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onLoadMore(final PullToRefreshLayout refreshLayout) {
            // Default cursor is the current time in nanoseconds (milliseconds × 1,000,000), the
            // same unit addLocalTask stamps on events. For example, 1,700,000,000,000 ms becomes
            // 1.7 × 10^18, still below Long.MAX_VALUE of about 9.22 × 10^18.
            long time = System.currentTimeMillis() * 1000l * 1000l;
            try {
                // Uses the time of the oldest cached event as the page cursor. On an empty list
                // the index is 0 − 1 = −1, get throws, and the empty catch keeps the current-time
                // default.
                int position = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().size();
                time = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().get(position - 1).getTime();
            } catch (Exception e) {

            }
            // Requests 20 older events for the current device, with the cached list size as the
            // offset and the cursor time as the bound.
            ApiProvider.getApi().getEventListDataCall(CommonDataUtil.getInstance().getCurrentDeviceId(), 20, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().size(), time).enqueue(new Callback<EventListData>() {
                @Override
                public void onResponse(Call<EventListData> call, Response<EventListData> response) {
                    // The fragment may have been detached while the call was in flight. Then only
                    // the pull layout is closed with status 1, and no list or view state is
                    // touched.
                    if (isAdded()) {
                        EventListData data = response.body();
                        logInfo((data == null) + " : " + (data == null ? 0 : data.getResult().size()));
                        if (data != null && data.getResult().size() > 0) {
                            // Each new row gets its command type and user translated before
                            // storing, the same treatment refreshEventList gives cached rows, so
                            // mixed pages read alike.
                            for (int i = 0; i < data.getResult().size(); i++) {
                                data.getResult().get(i).setCmdname(data.getResult().get(i).getCmdname());
                                data.getResult().get(i).setCmdType(translateEventName(data.getResult().get(i).getCmdname()));
                                data.getResult().get(i).setUser(translateEventName(data.getResult().get(i).getUser()));
                            }
                            // Appends to both the shown list and the cache and saves it, so the
                            // next page's offset (the cached size) counts exactly what is shown.
                            eventList.addAll(data.getResult());
                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().addAll(data.getResult());
                            CommonDataUtil.getInstance().saveMultiData();
                            refreshLayout.setDelayHide(false);
                        } else {
                            // An empty or missing page keeps the footer visible with "No more
                            // data" instead of hiding it at once.
                            refreshLayout.setDelayHide(true);
                            loadMoreText.setText(StringUtils.s("No more data"));
                        }
                        listAdapter.notifyDataSetChanged();
                        // The pull layout is closed with 0 after a handled response and with 1 on
                        // failure or detachment.
                        refreshLayout.loadmoreFinish(0);
                    } else {
                        refreshLayout.setDelayHide(true);
                        refreshLayout.loadmoreFinish(1);
                    }
                }

                @Override
                public void onFailure(Call<EventListData> call, Throwable t) {
                    if (isAdded()) {
                        refreshLayout.setDelayHide(true);
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            });

        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        }
    };
    private long pendingTime = -1;
    int time = 1;
    private AnimationTask armCountdownAnimator;

    boolean  isInMainSection = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Inflated with the list as parent only for layout parameters, not attached; initData adds
        // it as the list header.
        headerView = inflater.inflate(R.layout.main_fragment_listview_header, mainFragmentListview, false);
        viewPager = (ViewPager) headerView.findViewById(R.id.main_fragment_viewpager);

        tabLayout = (BaseSlidingTabLayout) headerView.findViewById(R.id.main_fragment_tabs);

        // Pull-up starts disabled; the scroll listener below switches it on only when the last row
        // is fully on screen.
        mainFragmentPulllayout.setOnRefreshListener(loadMoreListener);
        mainFragmentPulllayout.setOnRefreshStatusListener(refreshStatusListener);
        mainFragmentPulllayout.notShowLoadText();
        mainFragmentListview.setIsCanPullUp(false);

        mainFragmentListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // −1 means no row is laid out yet, so there is no last child to measure below.
                if (mainFragmentListview.getLastVisiblePosition() == -1)
                    return;

                // The adapter count includes the header and footer, so this compares against the
                // footer's position when one is present.
                if (mainFragmentListview.getLastVisiblePosition() == mainFragmentListview.getAdapter().getCount() - 1
                        && mainFragmentListview.getChildAt(mainFragmentListview.getChildCount() - 1).getBottom()
                        <= mainFragmentListview.getHeight()) {
                    //第二个参数判断最后一条child的bottom是否在可见范围内
                    mainFragmentListview.setIsCanPullUp(true);
                } else {
                    mainFragmentListview.setIsCanPullUp(false);
                }
            }


        });


        // initData creates statusFragment, the section adapter and the event list. refreshArmState
        // calls statusFragment, so it must run after initData; createMainDeviceList sets the title
        // bar, which needs the bound views.
        initData();
        setupToolbarLayout();
        createMainDeviceList();
        refreshArmState();
        Log.d(TAG, "onCreateView: ");

        // Registered only after the views exist, because most subscribers touch them;
        // onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        // The start's language event came during the splash, before this page listened.
        updateWidgetStrings();
        // Ticks once a second on the main thread and asks TaskManager to check its queued commands
        // for timeouts. bindToLifecycle ends the subscription with the fragment, so the timer does
        // not outlive the view.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).compose(this.<Long>bindToLifecycle()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                TaskManager.getInstance().checkTaskIsTimeOut();
            }
        });

        // Needs mainBarUser bound, so it is created after ButterKnife.bind; toUpdataUserBadge
        // below reads it immediately.
        userBadge = (QBadgeView) new QBadgeView(getContext()).bindTarget(mainBarUser);
        toUpdataUserBadge();
        return rootView;
    }

    /**
     * Shows a red badge at the top end of the user icon when a user is loaded and its result's
     * isIsbind is false; otherwise hides it. The badge number −1 is the QBadgeView way of drawing
     * a dot without digits.
     */
    public void toUpdataUserBadge() {
        if (CommonDataUtil.getInstance().getUser() != null &&
                !CommonDataUtil.getInstance().getUser().getResult().isIsbind()) {
            userBadge.setBadgeBackgroundColor(getResources().getColor(R.color.red));
            userBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
            userBadge.setGravityOffset(10, 0, true);
            userBadge.setBadgeNumber(-1);
        } else {
            userBadge.hide(true);

        }
    }


    /**
     * Maps the cached armstate to the toolbar and to the status circle colour: 1 gives home arm
     * with colorDeviceColor3, 0 gives arm with colorDeviceColor2, and 2 or any other value gives
     * disarm with colorDeviceColor. Nothing happens while multi data or its result is null. Arm is
     * painted without a beep here.
     */
    private void refreshArmState() {
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null) {
            int state = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();
            if (state == 1) {
                setHomeArmSelected();
                if (statusFragment.isAdded())
                    statusFragment.setCircleColor(R.color.colorDeviceColor3);

            } else if (state == 0) {
                setArmSelected(false);
                if (statusFragment.isAdded())
                    statusFragment.setCircleColor(R.color.colorDeviceColor2);
            } else if (state == 2) {
                setDisarmSelected();
                if (statusFragment.isAdded())
                    statusFragment.setCircleColor(R.color.colorDeviceColor);
            } else {
                setDisarmSelected();
                if (statusFragment.isAdded())
                    statusFragment.setCircleColor(R.color.colorDeviceColor);
            }
        }
    }


    /**
     * Only the empty case changes the status page: with no ping samples it is set to status 0.
     */
    private void refreshPing() {
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPing() != null) {
            int size = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPing().size();
            if (size > 0) {
                int lastIndex = size - 1;
                long pingTime = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPing().get(lastIndex).getPingduration();
                pingTime = pingTime / 1000000;
            } else {
                statusFragment.setStatus(0);
            }
        }
    }

    /**
     * Pushes the charging flag and battery level to the status page. The power icon is coloured
     * colorDeviceColor while charging and colorDeviceColor2 otherwise, and the battery icon uses
     * colorDeviceColor for any level above 0.
     */
    private void refreshPower() {
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null) {
            boolean isPower = CommonDataUtil.getInstance().getMultiDataEntry().getResult().isIscharge();
            statusFragment.setPower(isPower, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getBatterylevel());
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().isIscharge()) {
                statusFragment.setPowerColor(R.color.colorDeviceColor);
            } else {
                statusFragment.setPowerColor(R.color.colorDeviceColor2);
            }
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getBatterylevel() > 0) {
                statusFragment.setBatteryColor(R.color.colorDeviceColor);
            } else {
                statusFragment.setBatteryColor(R.color.colorDeviceColor2);
            }
        }
    }

    /**
     * Reports LAN only for nettype 0. For colouring, nettype 1 highlights the Wi-Fi icon, and any
     * other value, 0 included, highlights the LAN icon.
     */
    private void refreshNetwork() {
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null) {
            boolean isConnect = false;
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getNettype() == 0) {//0:lan,1:wlan
                isConnect = true;
            }
            statusFragment.setIsLan(isConnect);
            logInfo("isconnnect" + isConnect + CommonDataUtil.getInstance().getMultiDataEntry().getResult().getNettype());
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getNettype() == 1) {
                statusFragment.setLanColor(R.color.colorDeviceColor2);
                statusFragment.setWifiColor(R.color.colorDeviceColor);
            } else {
                statusFragment.setLanColor(R.color.colorDeviceColor);
                statusFragment.setWifiColor(R.color.colorDeviceColor2);
            }
        }
    }

    /**
     * Colours the SIM icon by simstatus and passes the sim value through to the status page.
     */
    private void refreshSim() {
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null) {
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().isSimstatus()) {
                statusFragment.setSimColor(R.color.colorDeviceColor);
            } else {
                statusFragment.setSimColor(R.color.colorDeviceColor2);
            }
            statusFragment.setSimStatus(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSim());
        }
    }

    @Safer
    private void createMainDeviceList() {
        deviceItems.clear();
        LoginResponse user = CommonDataUtil.getInstance().getUser();
        int index = PreferenceUtil.Num("current_device");
        logInfo("index:" + index);
        for (int i = 0; i < user.getResult().getDevice().size(); i++) {
            MainDeviceItem item = new MainDeviceItem();
            item.setTitle(user.getResult().getDevice().get(i).getName());
            if (i == index) {
                item.setSelect(true);
                mainBarTitle.setText(item.getTitle());
            } else {
                item.setSelect(false);
            }
            deviceItems.add(item);
        }
        if (groupAdapter != null)
            groupAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.main_bar_title, R.id.main_bat_menu_icon})
    public void toShowAllDevice() {
        mainFragmentBlackView.setVisibility(View.VISIBLE);
        if (deviceListPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getDelegateActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.group_list, null);
            deviceListView = (ListView) view.findViewById(R.id.main_device_listview);
            manageDeviceLayout = (RelativeLayout) view.findViewById(R.id.main_device_manage);
            manageDeviceText = (LocalTextView) view.findViewById(R.id.main_device_manage_text);
            manageDeviceText.setLocalText(getResources().getString(R.string.group_manage_device));
            groupAdapter = new GroupAdapter(getDelegateActivity(), deviceItems);
            deviceListView.setAdapter(groupAdapter);

            deviceListPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            manageDeviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens device management and closes the picker along with its overlay.
                    getDelegateActivity().addCommonFragment(MyDeviceFragment.newInstance());
                    dismissDeviceList();
                }
            });
            // The overlay's listener is set once, together with the popup, and tapping the overlay
            // is how the picker closes.
            mainFragmentBlackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDeviceList();

                }
            });
            deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismissDeviceList();
                    // Re-selecting the device already in use only closes the picker; only a
                    // different row switches devices.
                    if (position != PreferenceUtil.Num("current_device")) {
                        getMainActivity().toChangeDevice(position);
                    }
                }
            });
        }

        // The list height is capped at four rows so that longer lists scroll. For example, six
        // devices give 4 × item height and three devices give 3 × item height.
        if (groupAdapter.getCount() > 4) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.group_list_item_width),
                    getResources().getDimensionPixelOffset(R.dimen.group_list_item_height) * 4);
            deviceListView.setLayoutParams(params);

        } else {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.group_list_item_width),
                    groupAdapter.getCount() * getResources().getDimensionPixelOffset(R.dimen.group_list_item_height));
            deviceListView.setLayoutParams(params);

        }


        // Not focusable and not dismissed by outside touches, so closing goes through
        // dismissDeviceList, called by the overlay, the bar icons and several events.
        deviceListPopup.setFocusable(false);
        deviceListPopup.setOutsideTouchable(false);
        // Centres the popup under the bar. With a bar 1080 px wide and a list 600 px wide, w is
        // 300 and offsetX is −300 + 540 = 240, so the popup's centre lands at 240 + 300 = 540.
        int w = getResources().getDimensionPixelOffset(R.dimen.group_list_item_width)/2;
        int offsetX = -w+mainFragmentBar.getWidth()/2;
        deviceListPopup.showAsDropDown(mainFragmentBar,offsetX,10);

        ViewAnimator.animate(mainBatMenuIcon).rotation(90).duration(200).start();

    }

    /**
     * Only the dismiss is guarded, so this also runs before the popup exists and still resets the
     * arrow and hides the overlay.
     */
    private void dismissDeviceList() {
        if (deviceListPopup != null)
            deviceListPopup.dismiss();
        ViewAnimator.animate(mainBatMenuIcon).rotation(0).duration(200).start();
        mainFragmentBlackView.setVisibility(View.GONE);
    }


    /**
     * Sizes the toolbar once real widths are known: it caps the three buttons and sets the centre
     * line's margins from the arm and home-arm button sizes.
     */
    private void setupToolbarLayout() {
        toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs on one layout pass only; otherwise
                // every later layout would reset the margins.
                toolbarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                limitToolbarWidth();
                int toolbarContentPadding = getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_padding) / 2;
                // With a padding dimension of 20 px (so 10 px), an arm button 200 px wide and 150
                // px tall gives marginLeft 100 + 10 = 110 and marginTop 50 − 10 = 40.
                int marginLeft = toolbarArmStatus.getWidth() / 2 + toolbarContentPadding;
                int marginRight = toolbarHomearmStatus.getWidth() / 2 + toolbarContentPadding;
                int marginTop = toolbarArmStatus.getHeight() / 3 - toolbarContentPadding;
                int marginBottom = 0;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbarCenterLine.getLayoutParams();
                lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                toolbarCenterLine.setLayoutParams(lp);
            }
        });

    }

    /**
     * Splits the toolbar width evenly among the three buttons; a 1080 px toolbar caps each one at
     * 360 px.
     */
    private void limitToolbarWidth() {
        int width = toolbarLayout.getWidth();
        int buttonWidth = width / 3;
        toolbarArmStatus.setMaxWidth(buttonWidth);
        toolbarDisarmStatus.setMaxWidth(buttonWidth);
        toolbarHomearmStatus.setMaxWidth(buttonWidth);
    }

    @Override
    public void initData() {
        chartData = createRandomList(10, 20);
        ArrayList<BaseFragment> fragcontainer = new ArrayList<>();
        statusFragment = DeviceStatusFragment.newInstance(chartData);
        fragcontainer.add(statusFragment);
        fragcontainer.add(MainLineChartFragment.newInstance());
        // Must come before setupSectionView, because building the common-function section filters
        // tiles against mainSectionIds.
        loadMainSectionIds();
        // Pager pages are status first and line chart second, matching the "Status" and "Ping"
        // titles.
        pagerAdapter = new FragmentListPagerAdapter(getActivity().getSupportFragmentManager(), fragcontainer);
        setupSectionView();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager,tabTitles);
        tabLayout.setTextFadeInOut(true);
        tabLayout.setTextScale(true);
        tabLayout.setTextStartAlpha(0.4f);
        tabLayout.setTextStartScale(1.1f);

        viewPager.setCurrentItem(0);


        // Footer text used by the load-more gesture; refreshEventList attaches it and the refresh
        // listeners change its text.
        loadMoreText = new TextView(getDelegateActivity());
        loadMoreText.setTextColor(getResources().getColor(R.color.white));
        loadMoreText.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadMoreText.setWidth(headerView.getWidth());
        loadMoreText.setHeight(getResources().getDimensionPixelOffset(R.dimen.toolbar_min_height));
        loadMoreText.setTextSize(12);
        loadMoreText.setPadding(0, 10, 0, 0);
        loadMoreText.setGravity(Gravity.CENTER | Gravity.TOP);


        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        mainFragmentListview.addHeaderView(headerView);

        eventList = new ArrayList<>();
        // The adapter shares eventList, so later edits to that list only need a notify.
        listAdapter = new MainFragmentListAdapter(getActivity(), eventList);
        mainFragmentListview.setAdapter(listAdapter);
        refreshEventList();

        // Up to 10 streams on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // The first sample loaded into a new pool gets id 1, and every soundPool.play(1, ...) in
        // this class relies on that.
        soundPool.load(getDelegateActivity(), R.raw.short_beep, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
        blurObservable.compose(this.<Bitmap>bindToLifecycle());
        updataUI();
    }


    private void setupSectionView() {
        // Creates the sectioned adapter, fills the common-function section, and hooks the grid to
        // a span lookup that reads spanCount on every call.
        sectionAdapter = new SectionedRecyclerViewAdapter();

        buildCommonFunctionSection();

        final GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 fills the whole row
                if(sectionAdapter.getSectionItemViewType(position) != 0){
                    return 1;
                }else{
                    return spanCount;
                }
            }
        });
        mainSectionView.setLayoutManager(manager);
        mainSectionView.setAdapter(sectionAdapter);
        mainSectionView.addItemDecoration(new ListDividerDecoration(getActivity(), getResources().getColor(R.color.colorDeviceSettingLine)));

        // Returning false leaves the long press unconsumed after opening the editor.
        emptyView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getMainActivity().addCommonFragment(MainSectionEditFragment.newInstance());
                return false;
            }
        });
        emptyView.setVisibility(View.GONE);

         // Restores the pane flag from the preference; GetAllDataEvent later lays out the panes
         // from the same preference.
         isInMainSection = PreferenceUtil.Bool("is_in_main_section");
    }

    /**
     * Tiles of the common-function section, rebuilt by buildCommonFunctionSection and trimmed by
     * the permission handler.
     */
    private ArrayList<TuyaItem> commonFunctionItems;

    /**
     * Rebuilds the common-function tiles, skipping any whose id is in mainSectionIds; the add tile
     * is offered only at permission 30. The section is removed by its localized title first, so
     * rebuilding never leaves two copies. If every tile is filtered out, no section is added at
     * all.
     */
    private void buildCommonFunctionSection() {
        commonFunctionItems = new ArrayList<>();
        TuyaItem ipcItem = new TuyaItem(getResources().getString(R.string.ipc_camera), 8);
        ipcItem.setId("ipc");

        TuyaItem sosItem = new TuyaItem(getResources().getString(R.string.main_section_sos), 9);
        sosItem.setId("sos");

        TuyaItem addItem = new TuyaItem(getResources().getString(R.string.device_management_add), 10);
        addItem.setId("add");

        TuyaItem motionRecordItem = new TuyaItem(getResources().getString(R.string.device_ipc_motion_record), 111);
        motionRecordItem.setId("motion_record");

        if (!containsMainSectionId(ipcItem)) {
            commonFunctionItems.add(ipcItem);
        }
        if (!containsMainSectionId(sosItem)) {
            commonFunctionItems.add(sosItem);
        }
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 30) {
            if (!containsMainSectionId(addItem)) {
                commonFunctionItems.add(addItem);
            }
        }

        sectionAdapter.removeSection(getResources().getString(R.string.common_function));
        if (commonFunctionItems.size() > 0) {
            sectionAdapter.addSection(getResources().getString(R.string.common_function), new MainSectionAdapter(getMainActivity(), getResources().getString(R.string.common_function), commonFunctionItems));
        }
    }

    /**
     * Reloads eventList from the cached list, translating each row's command and user. The footer
     * is removed and added back so the list always has exactly one load-more footer. Nothing
     * happens while multi data or its event list is null.
     */
    private void refreshEventList() {
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist() != null) {
            eventList.clear();
            MultiDataEntry.ResultBean.EventlistBean bean = null;
            for (int i = 0; i < CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().size(); i++) {
                bean = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().get(i);
                bean.setCmdType(translateEventName(bean.getCmdname()));
                bean.setUser(translateEventName(bean.getUser()));
                eventList.add(bean);
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            // When no footer is attached yet and there are rows, the footer text starts as a
            // blank.
            if (mainFragmentListview.getFooterViewsCount() == 0 && eventList.size() > 0)
                loadMoreText.setText("   ");
            mainFragmentListview.removeFooterView(loadMoreText);
            mainFragmentListview.addFooterView(loadMoreText);
        }
    }

    /**
     * Maps server command codes to localized labels through StringUtils.s. Unknown codes and null
     * come back unchanged, because the literal's equals is false for both. It is also applied to
     * user ids, which pass through unless one happens to equal a code.
     */
    private String translateEventName(String name) {
        if ("TASK_ARM".equals(name)) {
            return StringUtils.s("Arm");
        } else if ("TASK_DISARM".equals(name)) {
            return StringUtils.s("Disarm");
        } else if ("TASK_HOMEARM".equals(name)) {
            return StringUtils.s("HomeArm");
        } else if ("TASK_SOS".equals(name)) {
            return StringUtils.s("SOS");
        } else if ("SET_PASSWORD".equals(name)) {
            return StringUtils.s("Device password changed");
        } else if ("LOW_BATTERY".equals(name)) {
            return StringUtils.s("Device low battery");
        } else if ("TASK_INTIMIDATIONALARM_SOS".equals(name)) {
            return StringUtils.s("Duress Alarm");
        } else if ("EVENT_LOWERPOWER".equals(name)) {
            return StringUtils.s("Plugin low battary");
        } else if ("TASK_ANTIINTERFER_SOS".equals(name)) {
            return StringUtils.s("Anti-interference Alarm");
        } else if ("SET_SMART_PLUG_ENABLE_ON".equals(name)) {
            return StringUtils.s("Switch-ON");
        } else if ("SET_SMART_PLUG_ENABLE_OFF".equals(name)) {
            return StringUtils.s("Switch-OFF");
        } else if ("TASK_SMARTFOLLOWING".equals(name)) {
            return StringUtils.s("Smart Following");
        } else if ("TASK_FC_SOS".equals(name)) {
            return StringUtils.s(getResources().getString(R.string.door_tamper_alarm));
        } else if ("PLUGIN_OFFLINE".equals(name)) {
            return StringUtils.s("No Response");
        } else if ("PLUGIN_ONLINE".equals(name)) {
            return StringUtils.s("Resume Response");
        }else if ("TY_SWITCH_ON".equals(name)) {
            return StringUtils.s("WIFI Plug On");
        }else if ("TY_SWITCH_OFF".equals(name)) {
            return StringUtils.s("WIFI Plug Off");
        }else if ("TY_BLUB_ON".equals(name)) {
            return StringUtils.s("WIFI Blub On");
        }else if ("TY_BLUB_OFF".equals(name)) {
            return StringUtils.s("WIFI Blub Off");
        }
        return name;
    }

    /**
     * Each value is 50 plus a random share of max / 2; with max 20 every value falls in [50, 60).
     */
    private ArrayList createRandomList(int size, float max) {
        ArrayList chartData = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            float value = (float) (Math.random() * (max / 2f));
            chartData.add(50 + value);
        }
        return chartData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
        if (soundPool != null)
            soundPool.release();
        unbinder.unbind();
    }

    @OnClick(R.id.toolbar_arm_status)
    public void toArm() {
        if (!CommonDataUtil.getInstance().getMultiDataEntry().getResult().isHasdevicetextset()
                && CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 30) {
            EventBus.getDefault().post(new SetSOSEvent());
        } else {
            setArmSelected(false);
            setArmLoading(false);
            doDeviceCmd("TASK_ARM");
        }
    }

    /**
     * Like doDeviceCmd, but under a message id supplied by the caller, and lastMessageId is left
     * unchanged.
     */
    private void addLocalTask(String messageId, String type) {
        TaskManager.getInstance().addTask(new DeviceCmdTask(messageId, type));
        // Pending rows are added only while the event list pane is showing; in tile mode only the
        // task is queued.
        if (!isInMainSection) {
            MultiDataEntry.ResultBean.EventlistBean bean = new MultiDataEntry.ResultBean.EventlistBean();
            bean.setCmdname(type);
            bean.setCmdType(translateEventName(type));
            // Timestamp in nanoseconds, the unit the server list and the load-more cursor use.
            bean.setTime(System.currentTimeMillis() * 1000000);
            // A pending row carries duration −1 and result 2. DeviceResultEvent later sets result
            // 1, or removes the row on status 0; EventListTimeOutCheck drops it if no answer comes
            // in time.
            bean.setDuration(-1);
            bean.setMessageid(messageId);
            bean.setUser(translateEventName(CommonDataUtil.getInstance().getUser().getResult().getUid()));
            bean.setPhoto(CommonDataUtil.getInstance().getUser().getResult().getPhoto());
            bean.setType("Action");
            bean.setResult(2);
            // Inserted at the top of both the cache and the shown list, so the same bean sits in
            // both and later removals by object find it.
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().add(0, bean);
            CommonDataUtil.getInstance().saveMultiData();
            eventList.add(0, bean);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Safer
    private void doDeviceCmd(String type) {
        lastMessageId = MessageIdUtil.getMessageId();
        TaskManager.getInstance().addTask(new DeviceCmdTask(lastMessageId, type));
        if (!isInMainSection) {
            MultiDataEntry.ResultBean.EventlistBean bean = new MultiDataEntry.ResultBean.EventlistBean();
            bean.setCmdname(type);
            bean.setCmdType(translateEventName(type));
            bean.setTime(System.currentTimeMillis() * 1000000);
            bean.setDuration(-1);
            bean.setMessageid(lastMessageId);
            bean.setUser(translateEventName(CommonDataUtil.getInstance().getUser().getResult().getUid()));
            bean.setPhoto(CommonDataUtil.getInstance().getUser().getResult().getPhoto());
            bean.setType("Action");
            bean.setResult(2);
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().add(0, bean);
            CommonDataUtil.getInstance().saveMultiData();
            eventList.add(0, bean);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With false, the arm button shows a spinning loader, the other two are drawn disabled, and
     * all three stop taking taps until a result repaints the toolbar. With true, it runs an
     * exit-delay countdown on the arm button's text.
     */
    private void setArmLoading(boolean canShowCountDown) {
        if (!canShowCountDown) {
            Animation animation = AnimationUtils.loadAnimation(getDelegateActivity(), R.anim.rotation);
            LinearInterpolator interpolator = new LinearInterpolator();
            animation.setInterpolator(interpolator);
            toolbarArmStatusLoad.startAnimation(animation);
            toolbarArmStatusLoad.setImageResource(R.drawable.btn_label_loading);
            toolbarArmStatusLoad.setVisibility(View.VISIBLE);
            toolbarDisarmStatusLoad.setVisibility(View.GONE);
            toolbarHomearmStatusLoad.setVisibility(View.GONE);
            Drawable nav_up = getResources().getDrawable(R.drawable.btn_label_homearm_disable);
            toolbarHomearmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
            Drawable nav_down = getResources().getDrawable(R.drawable.btn_label_disarm_disable);
            toolbarDisarmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_down, null, null);

            disableArmButtons();
        } else {
            toolbarArmStatusLoad.setImageResource(R.drawable.btn_label_arm_homearm_delay);
            // The countdown lasts exitdelay seconds. Here and in startArmCountdown a zero delay
            // yields a zero-length array and a zero-length animation; callers in the ack handler
            // start the countdown only when the delay is above 0.
            int sec = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getExitdelay();
            float[] value = new float[sec];
            for (int i = 1; i <= sec; i++) {
                value[i - 1] = i;
            }
            final int finalSec = sec;
            armCountdownAnimator = ViewAnimator.animate(toolbarArmStatusLoadText).duration(sec * 1000).interpolator(new LinearInterpolator()).custom(new ValueUpdateListener<TextView>() {
                @Override
                public void update(TextView view, float value) {
                    // Counts down from the delay: with 30 seconds, an update value of 12.4 shows
                    // 30 − 12 = 18, and a value of 30 shows 0.
                    time = finalSec + (int) (-value);
                    view.setText("" + time);
                }
            }, sec).onStop(new StopListener() {
                @Override
                public void onStop() {
                    // Beeps only if the countdown reached 0; if it stops with time above 0, the
                    // button is repainted silently.
                    setArmSelectedAfterCountdown(time == 0);
                }
            });

            toolbarArmStatusLoad.setVisibility(View.VISIBLE);
            toolbarArmStatusLoadText.setVisibility(View.VISIBLE);
            toolbarDisarmStatusLoad.setVisibility(View.GONE);
            toolbarHomearmStatusLoad.setVisibility(View.GONE);
            armCountdownAnimator.start();
        }

    }

    /**
     * Same two modes as setArmLoading, but the countdown ends in the caller's StopListener. The
     * DeviceCmdAckEvent handler uses it so that the pending row is marked done when the count
     * ends.
     */
    private void startArmCountdown(boolean canShowCountDown, StopListener listener) {
        if (!canShowCountDown) {
            Animation animation = AnimationUtils.loadAnimation(getDelegateActivity(), R.anim.rotation);
            LinearInterpolator interpolator = new LinearInterpolator();
            animation.setInterpolator(interpolator);
            toolbarArmStatusLoad.startAnimation(animation);
            toolbarArmStatusLoad.setImageResource(R.drawable.btn_label_loading);
            toolbarArmStatusLoad.setVisibility(View.VISIBLE);
            toolbarDisarmStatusLoad.setVisibility(View.GONE);
            toolbarHomearmStatusLoad.setVisibility(View.GONE);
            Drawable nav_up = getResources().getDrawable(R.drawable.btn_label_homearm_disable);
            toolbarHomearmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
            Drawable nav_down = getResources().getDrawable(R.drawable.btn_label_disarm_disable);
            toolbarDisarmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_down, null, null);

            disableArmButtons();
        } else {
            logInfo("锚6:" + System.currentTimeMillis());
            toolbarArmStatusLoad.setImageResource(R.drawable.btn_label_arm_homearm_delay);
            int sec = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getExitdelay();
            float[] value = new float[sec];
            for (int i = 1; i <= sec; i++) {
                value[i - 1] = i;
            }
            logInfo("锚7:" + System.currentTimeMillis());
            final int finalSec = sec;
            armCountdownAnimator = ViewAnimator.animate(toolbarArmStatusLoadText).duration(sec * 1000).interpolator(new LinearInterpolator()).custom(new ValueUpdateListener<TextView>() {
                @Override
                public void update(TextView view, float value) {
                    time = finalSec + (int) (-value);
                    view.setText("" + time);
                }
            }, sec).onStop(listener);

            toolbarArmStatusLoad.setVisibility(View.VISIBLE);
            toolbarArmStatusLoadText.setVisibility(View.VISIBLE);
            toolbarDisarmStatusLoad.setVisibility(View.GONE);
            toolbarHomearmStatusLoad.setVisibility(View.GONE);
            armCountdownAnimator.start();
        }

    }

    /**
     * Stops any countdown, hides every spinner and count, paints arm as the selected button and
     * enables all three. Only the first flag is read: true plays the beep, and the ack handler
     * always passes false.
     */
    private void resetArmCountdownView(boolean canShowCountDown, boolean isHomeArm) {
        if (armCountdownAnimator != null)
            armCountdownAnimator.cancel();
        toolbarArmStatusLoad.setVisibility(View.GONE);
        toolbarArmStatusLoad.clearAnimation();
        toolbarArmStatusLoadText.setVisibility(View.GONE);
        toolbarArmStatusLoadText.clearAnimation();
        toolbarDisarmStatusLoad.setVisibility(View.GONE);
        toolbarDisarmStatusLoad.clearAnimation();
        toolbarHomearmStatusLoad.setVisibility(View.GONE);
        toolbarHomearmStatusLoad.clearAnimation();

        Drawable nav_up = getResources().getDrawable(R.drawable.btn_label_homearm_nor);
        toolbarHomearmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
        Drawable nav_arm = getResources().getDrawable(R.drawable.btn_label_arm_sel);
        toolbarArmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_arm, null, null);
        Drawable nav_down = getResources().getDrawable(R.drawable.btn_label_disarm_nor);
        toolbarDisarmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_down, null, null);
        toolbarArmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_sel));
        toolbarDisarmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarHomearmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarArmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_sel));
        toolbarDisarmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));
        toolbarHomearmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));
        enableArmButtons();
        // A loop count of 1 makes SoundPool play the beep twice.
        if (canShowCountDown)
            id = soundPool.play(1, 1.0f, 1.0f, 0, 1, 1.0f);
    }

    /**
     * Same repaint as resetArmCountdownView. The arm ack handler calls it with true, so a
     * confirmed arm beeps twice.
     */
    private void setArmSelected(boolean canShowCountDown) {
        if (armCountdownAnimator != null)
            armCountdownAnimator.cancel();
        toolbarArmStatusLoad.setVisibility(View.GONE);
        toolbarArmStatusLoad.clearAnimation();
        toolbarArmStatusLoadText.setVisibility(View.GONE);
        toolbarArmStatusLoadText.clearAnimation();
        toolbarDisarmStatusLoad.setVisibility(View.GONE);
        toolbarDisarmStatusLoad.clearAnimation();
        toolbarHomearmStatusLoad.setVisibility(View.GONE);
        toolbarHomearmStatusLoad.clearAnimation();

        Drawable nav_up = getResources().getDrawable(R.drawable.btn_label_homearm_nor);
        toolbarHomearmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
        Drawable nav_arm = getResources().getDrawable(R.drawable.btn_label_arm_sel);
        toolbarArmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_arm, null, null);
        Drawable nav_down = getResources().getDrawable(R.drawable.btn_label_disarm_nor);
        toolbarDisarmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_down, null, null);
        toolbarArmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_sel));
        toolbarDisarmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarHomearmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarArmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_sel));
        toolbarDisarmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));
        toolbarHomearmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));
        enableArmButtons();
        if (canShowCountDown)
            id = soundPool.play(1, 1.0f, 1.0f, 0, 1, 1.0f);
    }

    /**
     * Same repaint, but it does not cancel armCountdownAnimator, because it runs from that
     * animator's own stop callback.
     */
    private void setArmSelectedAfterCountdown(boolean canShowCountDown) {

        toolbarArmStatusLoad.setVisibility(View.GONE);
        toolbarArmStatusLoad.clearAnimation();
        toolbarArmStatusLoadText.setVisibility(View.GONE);
        toolbarArmStatusLoadText.clearAnimation();
        toolbarDisarmStatusLoad.setVisibility(View.GONE);
        toolbarDisarmStatusLoad.clearAnimation();
        toolbarHomearmStatusLoad.setVisibility(View.GONE);
        toolbarHomearmStatusLoad.clearAnimation();

        Drawable nav_up = getResources().getDrawable(R.drawable.btn_label_homearm_nor);
        toolbarHomearmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
        Drawable nav_arm = getResources().getDrawable(R.drawable.btn_label_arm_sel);
        toolbarArmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_arm, null, null);
        Drawable nav_down = getResources().getDrawable(R.drawable.btn_label_disarm_nor);
        toolbarDisarmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_down, null, null);
        toolbarArmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_sel));
        toolbarDisarmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarHomearmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarArmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_sel));
        toolbarDisarmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));
        toolbarHomearmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));

        enableArmButtons();
        if (canShowCountDown)
            id = soundPool.play(1, 1.0f, 1.0f, 0, 1, 1.0f);
    }

    @OnClick(R.id.toolbar_disarm_status)
    public void toDisArm() {
        isDisarmByUser = false;
        setDisarmSelected();
        setDisarmLoading();
        doDeviceCmd("TASK_DISARM");
    }

    private void setDisarmLoading() {

        Animation animation = AnimationUtils.loadAnimation(getDelegateActivity(), R.anim.rotation);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        toolbarDisarmStatusLoad.startAnimation(animation);
        toolbarDisarmStatusLoad.setVisibility(View.VISIBLE);
        toolbarArmStatusLoad.setVisibility(View.GONE);
        toolbarHomearmStatusLoad.setVisibility(View.GONE);
        Drawable nav_up = getResources().getDrawable(R.drawable.btn_label_homearm_disable);
        toolbarHomearmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
        Drawable nav_down = getResources().getDrawable(R.drawable.btn_label_arm_disable);
        toolbarArmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_down, null, null);
        disableArmButtons();
    }

    /**
     * Stops any countdown, hides all loaders and paints disarm as the selected button, with the
     * larger text size and the selected colour, then re-enables all three buttons.
     */
    private void setDisarmSelected() {
        if (armCountdownAnimator != null)
            armCountdownAnimator.cancel();
        toolbarArmStatusLoad.setVisibility(View.GONE);
        toolbarArmStatusLoad.clearAnimation();
        toolbarArmStatusLoadText.setVisibility(View.GONE);
        toolbarArmStatusLoadText.clearAnimation();
        toolbarDisarmStatusLoad.setVisibility(View.GONE);
        toolbarDisarmStatusLoad.clearAnimation();
        toolbarHomearmStatusLoad.setVisibility(View.GONE);
        toolbarHomearmStatusLoad.clearAnimation();

        Drawable nav_up = getResources().getDrawable(R.drawable.btn_label_homearm_nor);
        toolbarHomearmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);

        Drawable nav_arm = getResources().getDrawable(R.drawable.btn_label_arm_nor);
        toolbarArmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_arm, null, null);

        Drawable nav_down = getResources().getDrawable(R.drawable.btn_label_disarm_sel);
        toolbarDisarmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_down, null, null);

        toolbarArmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarDisarmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_sel));
        toolbarHomearmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarArmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));
        toolbarDisarmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_sel));
        toolbarHomearmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));

        enableArmButtons();
    }

    @OnClick(R.id.toolbar_homearm_status)
    public void toHomeArm() {
        setHomeArmSelected();
        setHomeArmLoading();
        doDeviceCmd("TASK_HOMEARM");
    }

    private void setHomeArmLoading() {
        Animation animation = AnimationUtils.loadAnimation(getDelegateActivity(), R.anim.rotation);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        toolbarHomearmStatusLoad.startAnimation(animation);
        toolbarHomearmStatusLoad.setImageResource(R.drawable.btn_label_loading);
        toolbarHomearmStatusLoad.setVisibility(View.VISIBLE);
        toolbarArmStatusLoad.setVisibility(View.GONE);
        toolbarDisarmStatusLoad.setVisibility(View.GONE);
        Drawable nav_up = getResources().getDrawable(R.drawable.btn_label_arm_disable);
        toolbarArmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
        Drawable nav_down = getResources().getDrawable(R.drawable.btn_label_disarm_disable);
        toolbarDisarmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_down, null, null);
        disableArmButtons();
    }

    /**
     * Stops any arm countdown and paints home arm as the selected button, leaving arm and disarm
     * in their normal look, then re-enables all three buttons.
     */
    private void setHomeArmSelected() {
        if (armCountdownAnimator != null)
            armCountdownAnimator.cancel();
        toolbarArmStatusLoad.setVisibility(View.GONE);
        toolbarArmStatusLoad.clearAnimation();
        toolbarArmStatusLoadText.setVisibility(View.GONE);
        toolbarArmStatusLoadText.clearAnimation();
        toolbarDisarmStatusLoad.setVisibility(View.GONE);
        toolbarDisarmStatusLoad.clearAnimation();
        toolbarHomearmStatusLoad.setVisibility(View.GONE);
        toolbarHomearmStatusLoad.clearAnimation();

        Drawable nav_up = getResources().getDrawable(R.drawable.btn_label_homearm_sel);
        toolbarHomearmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
        Drawable nav_arm = getResources().getDrawable(R.drawable.btn_label_arm_nor);
        toolbarArmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_arm, null, null);
        Drawable nav_down = getResources().getDrawable(R.drawable.btn_label_disarm_nor);
        toolbarDisarmStatus.setCompoundDrawablesWithIntrinsicBounds(null, nav_down, null, null);
        toolbarArmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarDisarmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_nor));
        toolbarHomearmStatus.setTextColor(getResources().getColor(R.color.colorToolbarIconText_sel));
        toolbarArmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));
        toolbarDisarmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_nor));
        toolbarHomearmStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_content_icon_text_size_sel));

        enableArmButtons();
    }

    @OnClick(R.id.toolbar_more)
    public void toolBarToMore() {
        if(CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null &&
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() != 10) {
            if (!isInMainSection) {
                ViewAnimator.animate(mainFragmentPulllayout).slideLeftOut(DeviceUtils.getDeviceWidth(getDelegateActivity())).duration(200).andAnimate(mainSectionView).slideRightIn(DeviceUtils.getDeviceWidth(getDelegateActivity())).duration(200).onStart(new StartListener() {
                    @Override
                    public void onStart() {
                        mainSectionView.setVisibility(View.VISIBLE);
                    }
                }).start();
                loadMainSectionPlugins();
            } else {
                ViewAnimator.animate(mainFragmentPulllayout).slideLeftIn(DeviceUtils.getDeviceWidth(getDelegateActivity())).duration(200).andAnimate(mainSectionView).slideRightOut(DeviceUtils.getDeviceWidth(getDelegateActivity())).duration(200).onStop(new StopListener() {
                    @Override
                    public void onStop() {
                        emptyView.setVisibility(View.GONE);
                        mainSectionView.setVisibility(View.GONE);
                    }
                }).start();
                loadEventListFromServer();
            }
        }
        // The flag is toggled and stored even when permission 10 skipped the animation. The
        // preference is written before updateEmptyView, because that method reads the preference,
        // not the field.
        isInMainSection = !isInMainSection;
        updateMoreButton();
    PreferenceUtil.Put("is_in_main_section",isInMainSection);
        updateEmptyView();
    }

    /**
     * In tile mode the button offers a way back to status; otherwise it offers the dashboard.
     */
    private void updateMoreButton(){
        if (isInMainSection) {
            toolbarMore.setLocalText(getResources().getString(R.string.main_toolbar_status_btn));
            Drawable nav_up = getResources().getDrawable(R.drawable.btn_switch_homepage_to_status);
            toolbarMore.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
        } else {
            toolbarMore.setLocalText(getResources().getString(R.string.main_toolbar_dashboard_btn));
            Drawable nav_up = getResources().getDrawable(R.drawable.btn_switch_homepage_to_control);
            toolbarMore.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
        }
    }

    /**
     * Fetches the first-party smart plugs for the current device, then lists the Tuya devices. The
     * Tuya sections are removed up front so that, once rebuilt, they follow the first-party
     * section. A failed request still goes on to the Tuya lists.
     */
    private void loadMainSectionPlugins(){

        logInfo("toGetMainSectionPartData");
        sectionAdapter.removeSection(getResources().getString(R.string.tuya_smart_plugin));
        sectionAdapter.removeSection(getResources().getString(R.string.tuya_color_light));
        ApiProvider.getApi().getPluginDatas(CommonDataUtil.getInstance().getCurrentDeviceId(), "3").enqueue(new Callback<MainSectionPlugin>() {
            @Override
            public void onResponse(Call<MainSectionPlugin> call, Response<MainSectionPlugin> response) {
                MainSectionPlugin plugin = response.body();
                // A status other than 1 stops here, without touching the Tuya sections that were
                // just removed.
                if (plugin.getStatus() == 1) {
                    if(plugin.getResult() != null) {
                        // The fetched plugs replace the cached ones, so later renames and removals
                        // work on the same data.
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setSmartplugdata(plugin.getResult().getSmartplugdata());
                        addSmartPlugItems(plugin.getResult().getSmartplugdata());
                    }else{
                        sectionAdapter.removeSection(getResources().getString(R.string.offical_smart_plugin));
                        sectionAdapter.notifyDataSetChanged();
                    }
                    toGetTuyaPlugin();
                }
            }

            @Override
            public void onFailure(Call<MainSectionPlugin> call, Throwable t) {
                toGetTuyaPlugin();
            }
        });
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(TuyaUpdata tuyaUpdata){
            registerTuyaListener();
    }

    private void registerTuyaListener(){
            logInfo("TuyaUpdata");
        toGetTuyaPlugin();
            TuyaUser.getDeviceInstance().registerTuyaListChangedListener(this);
    }

    /**
     * Splits the SDK's device list by two key sets from ServerConfig: devices matching appKeys
     * become plug tiles, and those matching secretKeys become colour-light tiles.
     */
    public void toGetTuyaPlugin(){
        List<DeviceBean> devices = TuyaUser.getDeviceInstance().getDevList();
        List<DeviceBean> appDevices = CommonDataUtil.getInstance().getTuyaDataByType(ServerConfig.appKeys,devices);
        List<DeviceBean> secDevices = CommonDataUtil.getInstance().getTuyaDataByType(ServerConfig.secretKeys,devices);
        refreshTuyaPluginItems(appDevices);
        refreshTuyaLightItems(secDevices);
    }

    /**
     * Replaces the cached event list and ping data with a fresh download, redraws the list, and
     * posts PingUpdataEvent, which this fragment also handles to refresh power and network.
     * Failures are ignored.
     */
    private void loadEventListFromServer(){
        ApiProvider.getApi().getEventListDatas(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<MultiDataEntry>() {
            @Override
            public void onResponse(Call<MultiDataEntry> call, Response<MultiDataEntry> response) {
                MultiDataEntry multiDataEntry = response.body();
                if (multiDataEntry.getStatus() == 1) {
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setEventlist(multiDataEntry.getResult().getEventlist());
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setPing(multiDataEntry.getResult().getPing());
                    refreshEventList();
                    EventBus.getDefault().post(new PingUpdataEvent());
                }
            }

            @Override
            public void onFailure(Call<MultiDataEntry> call, Throwable t) {

            }
        });
    }


    /**
     * First-party plug tiles; handleSmartPlugEvent and the add, rename and remove helpers edit
     * this same list in place.
     */
    ArrayList<TuyaItem> smartPluginItems = new ArrayList<>();

    /**
     * Rebuilds the first-party plug tiles, skipping hidden ids. A disabled plug gets type 1 and an
     * enabled one type 0, the same rule handleSmartPlugEvent applies. With no visible tile, the
     * section is dropped rather than shown empty.
     */
    private void addSmartPlugItems(List<MultiDataEntry.ResultBean.SmartplugdataBean> smartplugBeans) {
        smartPluginItems.clear();
        TuyaItem item = null;
        for (int i = 0; i < smartplugBeans.size(); i++) {
            MultiDataEntry.ResultBean.SmartplugdataBean bean = smartplugBeans.get(i);
            item = new TuyaItem(bean.getId(), bean.getName(), !bean.isEnable() ? 1 : 0);
            if (!containsMainSectionId(item)) {
                smartPluginItems.add(item);
            }
        }
        sectionAdapter.removeSection(getResources().getString(R.string.offical_smart_plugin));
        if(smartPluginItems.size() > 0) {
            sectionAdapter.addSection(getResources().getString(R.string.offical_smart_plugin), new MainSectionAdapter(getMainActivity(), getResources().getString(R.string.offical_smart_plugin), smartPluginItems));
        }
        sectionAdapter.notifyDataSetChanged();
    }

    ArrayList<TuyaItem> tuyaPluginItems = new ArrayList<>();
    /**
     * One TuyaDevice per visible plug tile, kept so the next rebuild can destroy them.
     */
    ArrayList<TuyaDevice> tuyaPluginDevices = new ArrayList<>();

    /**
     * Rebuilds the Tuya plug tiles and gives each visible one a live device listener. The previous
     * TuyaDevice objects are destroyed first, so listeners from an older build stop updating items
     * that are no longer shown.
     */
    private void refreshTuyaPluginItems(final List<DeviceBean> devices) {
        tuyaPluginItems.clear();
        for (int i = 0; i < tuyaPluginDevices.size(); i++) {
            tuyaPluginDevices.get(i).onDestroy();
        }
        tuyaPluginDevices.clear();
        for (int i = 0; i < devices.size(); i++) {
            // Starts as type 12 and is set properly by setPluginItemType before being shown.
            final TuyaItem item = new TuyaItem(devices.get(i).getDevId(), devices.get(i).getName(), 12, devices.get(i).getProductId());
            if(!containsMainSectionId(item)) {
                setPluginItemType(devices.get(i), item);
                tuyaPluginItems.add(item);
                final TuyaDevice device = new TuyaDevice(devices.get(i).getDevId());
                tuyaPluginDevices.add(device);
                // Each listener holds its own item and the index of its DeviceBean in the list
                // passed in.
                final int temp_i = i;
                device.registerDevListener(new IDevListener() {
                    @Override
                    public void onDpUpdate(String devId, String dpStr) {
                        Logger.i(TAG, "onDpUpdate:" + devId + "-->" + dpStr);

                        // Products for which isTuyaPid20Dp holds report on/off under data point
                        // "20"; others use "1". True gives type 11 and anything else, missing
                        // included, gives type 12.
                        if (CommonDataUtil.getInstance().isTuyaPid20Dp(item.getPid())) {
                            if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(devId).get("20"))) {
                                item.setType(11);
                            } else {
                                item.setType(12);
                            }
                        } else {
                            if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(devId).get("1"))) {
                                item.setType(11);
                            } else {
                                item.setType(12);
                            }
                        }
                        sectionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRemoved(String devId) {

                    }

                    @Override
                    public void onStatusChanged(String devId, boolean online) {
                        // Re-derives the tile from the captured DeviceBean, which can also switch
                        // it to the offline type.
                        setPluginItemType(devices.get(temp_i), item);
                        sectionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNetworkStatusChanged(String devId, boolean status) {

                    }

                    @Override
                    public void onDevInfoUpdate(String devId) {
                        // Copies the new name onto the captured DeviceBean and redraws the grid.
                        devices.get(temp_i).setName(TuyaUser.getDeviceInstance().getDev(devId).getName());
                        sectionAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
        sectionAdapter.removeSection(getResources().getString(R.string.tuya_smart_plugin));
        if(tuyaPluginItems.size() > 0) {
            sectionAdapter.addSection(getResources().getString(R.string.tuya_smart_plugin), new MainSectionAdapter(getMainActivity(), getResources().getString(R.string.tuya_smart_plugin), tuyaPluginItems));
        }
        sectionAdapter.notifyDataSetChanged();
    }

    ArrayList<TuyaItem> tuyaLightItems = new ArrayList<>();
    ArrayList<TuyaDevice> tuyaLightDevices = new ArrayList<>();

    /**
     * Same as refreshTuyaPluginItems for colour lights, with types 4 for on, 5 for off and 7 for
     * offline. The rebuilt section also gets a colour button that opens the light settings.
     */
    private void refreshTuyaLightItems(final List<DeviceBean> devices) {
        tuyaLightItems.clear();
        for (int i = 0; i < tuyaLightDevices.size(); i++) {
            tuyaLightDevices.get(i).onDestroy();
        }
        tuyaLightDevices.clear();
        for (int i = 0; i < devices.size(); i++) {
            final TuyaItem item = new TuyaItem(devices.get(i).getDevId(), devices.get(i).getName(), 5, devices.get(i).getProductId());
            if(!containsMainSectionId(item)) {
                setLightItemType(devices.get(i), item);
                tuyaLightItems.add(item);
                final TuyaDevice device = new TuyaDevice(devices.get(i).getDevId());
                tuyaLightDevices.add(device);
                final int temp_i = i;
                device.registerDevListener(new IDevListener() {
                    @Override
                    public void onDpUpdate(String devId, String dpStr) {
                        Logger.i(TAG, "onDpUpdate:" + devId + "-->" + dpStr);
                        if (CommonDataUtil.getInstance().isTuyaPid20Dp(item.getPid())) {
                            if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(devId).get("20"))) {
                                item.setType(4);
                            } else {
                                item.setType(5);
                            }
                        } else {
                            if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(devId).get("1"))) {
                                item.setType(4);
                            } else {
                                item.setType(5);
                            }
                        }
                        sectionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRemoved(String devId) {

                    }

                    @Override
                    public void onStatusChanged(String devId, boolean online) {
                        setLightItemType(devices.get(temp_i), item);
                        sectionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNetworkStatusChanged(String devId, boolean status) {

                    }

                    @Override
                    public void onDevInfoUpdate(String devId) {
                        devices.get(temp_i).setName(TuyaUser.getDeviceInstance().getDev(devId).getName());
                        sectionAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
        sectionAdapter.removeSection(getResources().getString(R.string.tuya_color_light));
        if(tuyaLightItems.size() > 0) {
            MainSectionAdapter colorLightAdapter = new MainSectionAdapter(getMainActivity(),getResources().getString(R.string.tuya_color_light),tuyaLightItems);
            colorLightAdapter.setOnClickBtnColorChangeListener(new MainSectionAdapter.ColorChangeListener() {
                @Override
                public void onClick(String devId, String devName) {
                    getDelegateActivity().addCommonFragment(TuyaLightNewSettingfragment.newInstance(devId,devName));
                }
            });
            sectionAdapter.addSection(getResources().getString(R.string.tuya_color_light),colorLightAdapter );
        }
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Offline devices get type 14. Online ones get 11 when their switch data point ("20" or "1",
     * chosen by product id) is exactly Boolean.TRUE, and 12 otherwise.
     */
    private void setPluginItemType(DeviceBean bean, TuyaItem item) {
        if (bean.getIsOnline()) {
            if (CommonDataUtil.getInstance().isTuyaPid20Dp(item.getPid())) {
                if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(bean.getDevId()).get("20"))) {
                    item.setType(11);
                } else {
                    item.setType(12);
                }
            } else {
                if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(bean.getDevId()).get("1"))) {
                    item.setType(11);
                } else {
                    item.setType(12);
                }
            }
        } else {
            item.setType(14);
        }
    }

    /**
     * Light tile rule: offline gives 7; online gives 4 when the switch data point is Boolean.TRUE,
     * and 5 otherwise.
     */
    private void setLightItemType(DeviceBean bean, TuyaItem item) {
        if (bean.getIsOnline()) {
            if (CommonDataUtil.getInstance().isTuyaPid20Dp(item.getPid())) {
                if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(bean.getDevId()).get("20"))) {
                    item.setType(4);
                } else {
                    item.setType(5);
                }
            } else {
                if (Boolean.TRUE.equals(TuyaUser.getDeviceInstance().getDps(bean.getDevId()).get("1"))) {
                    item.setType(4);
                } else {
                    item.setType(5);
                }
            }
        } else {
            item.setType(7);
        }
    }


    @OnClick({R.id.main_bar_settting, R.id.main_bar_user})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_bar_user:
                dismissDeviceList();
                ((MainActivity) getActivity()).smoothToUser();
                break;
            case R.id.main_bar_settting:
                dismissDeviceList();
                ((MainActivity) getActivity()).smoothToSetting();
                break;
        }
    }

    /**
     * Takes a screenshot of the content view and shows its blurred copy over the screen once
     * blurObservable delivers it. The screenshot has to be stored before subscribing, because the
     * observable reads it at subscription.
     */
    public void blurBackground() {
        screenshotBitmap = DensityUtils.takeScreenShot(getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        blurObservable.subscribe(new Subscriber<Bitmap>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                mainFragmentBlurView.setVisibility(View.VISIBLE);
                mainFragmentBlurView.setImageBitmap(bitmap);
            }
        });
    }

    @Subscribe
    public void onEvent(UserDeviceListChangeEvent event) {
        Logger.i("login", "onEvent" + PreferenceUtil.Num("current_device"));
        if (CommonDataUtil.getInstance().getUser().getResult().getDevice() != null &&
                CommonDataUtil.getInstance().getUser().getResult().getDevice().size() != 0 ) {
            createMainDeviceList();
            refreshEventList();
            refreshArmState();
        } else {
            getDelegateActivity().removeAllCommonFragment();
            getDelegateActivity().addCommonFragment(WelcomeFragment.newInstance());
            getMainActivity().showSOSLayout(false);
            getMainActivity().toCloseWs();
        }
    }

    @Subscribe
    public void onEvent(GetAllDataEvent event) {
        logInfo("adEntry:" + event.isSuccess());
        if (!event.isSuccess()) {
            closeLoadingFragment();
            return;
        }

        // Handled by this fragment on the main thread, where it reloads the hidden ids and every
        // tile section.
        EventBus.getDefault().post(new MainSectionReload());

        // A user limited to permission 10 cannot stay in tile mode. The flag is reset and stored,
        // another full load is requested, and the list pane slides back in; returning here skips
        // the rest until that load's own event arrives.
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 10 && PreferenceUtil.Bool("is_in_main_section")) {
            isInMainSection = false;
            PreferenceUtil.Put("is_in_main_section",isInMainSection);
            CommonDataUtil.getInstance().getAllData();
            ViewAnimator.animate(mainFragmentPulllayout).slideLeftIn(DeviceUtils.getDeviceWidth(getDelegateActivity())).duration(200).andAnimate(mainSectionView).slideRightOut(DeviceUtils.getDeviceWidth(getDelegateActivity())).duration(200).onStop(new StopListener() {
                @Override
                public void onStop() {
                    mainSectionView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }).start();
            return;
        }else {
            // Stores the device token and the current device name for the home-screen widget, then
            // broadcasts so it redraws.
            PreferenceUtil.Put("widget_device_token", CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken());
            PreferenceUtil.Put("widget_current_device_name", CommonDataUtil.getInstance().getUser().getResult().getDevice().get(PreferenceUtil.Num("current_device")).getName());
            getMainActivity().sendBroadcast(new Intent("com.syvazo.widget.UPDATE_ALL"));
        }

            // Panes are chosen with alpha and visibility rather than animation, so they match the
            // stored mode at once after a load.
            if(PreferenceUtil.Bool("is_in_main_section")){
                mainFragmentPulllayout.setAlpha(0.0f);
                mainSectionView.setAlpha(1.0f);
                mainSectionView.setVisibility(View.VISIBLE);
                addSmartPlugItems(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata());

                updateEmptyView();
            }else {
                mainFragmentPulllayout.setAlpha(1.0f);
                mainSectionView.setAlpha(0.0f);
                mainSectionView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                refreshEventList();
                refreshArmState();
            }
            closeLoadingFragment();

        // The status page is refreshed only once it is attached, because its setters touch its
        // views.
        if (statusFragment.isAdded()) {

            refreshPing();
            refreshPower();
            refreshNetwork();
            refreshSim();

        }

        logInfo("adEntry sos:" + CommonDataUtil.getInstance().getMultiDataEntry().getResult().isSosalarm());
        // An active alarm asks the server for its details, and checkSosStatus opens the SOS
        // screen. Otherwise the SOS screen and banner are cleared, and on the first start after
        // launch an ad may be shown and an update check runs.
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().isSosalarm()) {
            checkSosStatus(CommonDataUtil.getInstance().getCurrentDeviceId());
        }else{
            getMainActivity().showSOSLayout(false);
            getMainActivity().removeCommonFragment(SOSFragment.class.getName());


            AdEntry adEntry = DeviceUtils.getAdList(true);
            logInfo("adEntry:" + adEntry);
            logInfo("getMainActivity().isFirstStart():" + getMainActivity().isFirstStart());
            if (getMainActivity().isFirstStart()) {
                if (adEntry != null && shouldShowAd(adEntry)) {
                    // The ad is not pushed while an AP-step fragment is open.
                    if (!getDelegateActivity().isApStepFragmentExit()) {
                        logInfo("size" + adEntry.getResult().size());
                        getDelegateActivity().addCommonFragment(AdFragment.newInstance());

                    }
                }

                getMainActivity().setFirstStart(false);
                DeviceUtils.checkUpdate(getDelegateActivity());
            }


        }
        updateMoreVisibility();
        toUpdataUserBadge();
        Logger.i(TAG, "涂鸦是否已登录：" + TuyaUser.getUserInstance().isLogin());
        // Picks a Tuya login path: with no stored password it creates and logs in an account; if
        // already logged in under the same username it only re-registers the list listener;
        // otherwise it logs in with the stored credentials. Each path unregisters first, so the
        // listener is registered at most once.
        if (TextUtils.isEmpty(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getPasswd())){
            Logger.i(TAG, "注册并登录涂鸦账号");
            TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
            getTuyaAccount();
        }else if (PreferenceUtil.Bool("is_tuya_login") &&
                TuyaUser.getUserInstance().isLogin() &&
                TuyaUser.getUserInstance().getUser().getUsername().equals(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getUsername())){
            Logger.i(TAG, "涂鸦账号已登录，不重复登录");
            TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
            registerTuyaListener();
        }else{
            Logger.i(TAG, "登录涂鸦账号");
            TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
            CommonDataUtil.getInstance().loginTuya(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getUsername(),CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getPasswd(),CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getCountrycode());
        }


        // A pending arm request recorded by the activity is consumed once here and shown as the
        // ready-to-arm dialog.
        if(getMainActivity().armTaskPending){
            getMainActivity().armTaskPending = false;
            showPendingReadyToArmDialog();
        }

        // Saved so that MainRebackLastStatus can repaint the toolbar to this state if a forced arm
        // is declined.
        getMainActivity().lastArmState = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();

    }

    /**
     * Passes two freshly generated message ids and the device's Tuya country code to
     * CommonDataUtil's account check.
     */
    public void getTuyaAccount(){

        CommonDataUtil.getInstance().checkAndLoginTuyaAccount(MessageIdUtil.getMessageId(),MessageIdUtil.getMessageId(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getCountrycode());
    }

    public void checkPlugin(){
        // Downloads the plugin bundle when the server offers an Android URL and either this addon
        // version was never recorded or the "main.jsbundle" file is missing. The URL is then
        // stored under "plugin_" plus that version, so the same version is fetched once while the
        // file exists.
        ApiProvider.getApi().getPluginCall(DeviceUtils.getVersion(getDelegateActivity())).enqueue(new Callback<PluginResponseEntry>() {
            @Override
            public void onResponse(Call<PluginResponseEntry> call, Response<PluginResponseEntry> response) {
                PluginResponseEntry entry = response.body();
                if(entry != null && entry.getStatus() == 1){
                    if(!TextUtils.isEmpty(entry.getResult().getAndroidurl())){
                        if(!PreferenceUtil.Exists("plugin_" + entry.getResult().getAddonclientversion())
                                || !FileUtils.isFileExists(StoragePaths.getInstance().getDinnetRnFolder() + "main.jsbundle")){
                            DeviceUtils.downloadFileAsync(entry.getResult().getAndroidurl());
                            PreferenceUtil.Put("plugin_" + entry.getResult().getAddonclientversion(),entry.getResult().getAndroidurl());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PluginResponseEntry> call, Throwable t) {

            }
        });
    }

    /**
     * Decides whether the first ad may show now; the first ad's rule is a minimum gap in seconds.
     * With no stored time it stores now and returns true. Otherwise a rule of 0 returns false. A
     * rule of 3600 with the last showing 5000 s ago returns true and stores the new time, while
     * 3000 s ago returns false.
     */
    private boolean shouldShowAd(AdEntry adEntry) {

        if (!PreferenceUtil.Exists("ad_show_time")) {
            PreferenceUtil.Put("ad_show_time", System.currentTimeMillis());
            return true;
        } else {
            long lastTime = PreferenceUtil.Lum("ad_show_time");
            long currentTime = System.currentTimeMillis();
            if (PreferenceUtil.Exists("ad_show_time")) {
                if (adEntry.getResult().get(0).getRule() == 0)
                    return false;
            }
            long distance = (currentTime - lastTime) / 1000;
            if (distance >= adEntry.getResult().get(0).getRule()) {
                PreferenceUtil.Put("ad_show_time", currentTime);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Asks the server whether the device is in alarm. If so, it stores the details for
     * SOSFragment, closes open device and widget views, and opens the SOS screen; if not, it hides
     * the SOS banner. Failures are ignored.
     */
    private void checkSosStatus(String deviceId) {
        ApiProvider.getApi().getSOSStatusCall(deviceId).enqueue(new Callback<SosStatusEntry>() {
            @Override
            public void onResponse(Call<SosStatusEntry> call, Response<SosStatusEntry> response) {
                SosStatusEntry status = response.body();
                if (status.getResult().isSosalarm()) {
                    // Converts nanoseconds to milliseconds: 1,700,000,000,000,000,000 ÷ 1,000,000
                    // gives 1,700,000,000,000.
                    status.getResult().setTime(status.getResult().getTime() / 1000000);
                    status.setCmd(status.getResult().getSostype());
                    SOSFragment.sosStatus = status;
                    EventBus.getDefault().post(new CloseAllDeviceEvent());
                    EventBus.getDefault().post(new CloseSmartWidgetEvent());
                    getDelegateActivity().addCommonFragment(SOSFragment.newInstance());

                } else {
                    getMainActivity().showSOSLayout(false);

                }
            }

            @Override
            public void onFailure(Call<SosStatusEntry> call, Throwable t) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseAllDeviceEvent event) {
        dismissDeviceList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPermissonUpdata updata) {
        updateMoreVisibility();
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 10 && PreferenceUtil.Bool("is_in_main_section")){
            isInMainSection = false;

            updateMoreButton();
            PreferenceUtil.Put("is_in_main_section",isInMainSection);
            ViewAnimator.animate(mainFragmentPulllayout).slideLeftIn(DeviceUtils.getDeviceWidth(getDelegateActivity())).duration(200).andAnimate(mainSectionView).slideRightOut(DeviceUtils.getDeviceWidth(getDelegateActivity())).duration(200).onStop(new StopListener() {
                @Override
                public void onStop() {
                    mainSectionView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }).start();

            loadEventListFromServer();
        }else {
            sectionAdapter.removeAllSections();
            buildCommonFunctionSection();
            if(isInMainSection){
                if(CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null &&
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() != 30){
                    for(int i = 0; i < commonFunctionItems.size(); i++){
                        if(commonFunctionItems.get(i).getId().equals("add")){
                            commonFunctionItems.remove(i);
                            sectionAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                loadMainSectionPlugins();
            }
            updateEmptyView();
        }
    }

    private void updateMoreVisibility() {
        // Permission 10 hides the pane switch button; any other value shows it.
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 10) {
            toolbarMore.setVisibility(View.GONE);
        } else {
            toolbarMore.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebSocketEvent event) {
        dismissDeviceList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventListDataFixTime event) {
        boolean isExist = false;
        int i = 0;
        for (; i < eventList.size(); i++) {
            if (event.getEvent().getMessageid().equals(eventList.get(i).getMessageid())) {
                eventList.remove(i);
                isExist = true;
                break;
            }
        }
        if (isExist) {
            event.getEvent().setCmdname(event.getEvent().getCmdname());
            event.getEvent().setCmdType(translateEventName(event.getEvent().getCmdname()));
            event.getEvent().setUser(translateEventName(event.getEvent().getUser()));
            eventList.add(i, event.getEvent());
        } else {
            event.getEvent().setCmdname(event.getEvent().getCmdname());
            event.getEvent().setCmdType(translateEventName(event.getEvent().getCmdname()));
            event.getEvent().setUser(translateEventName(event.getEvent().getUser()));
            eventList.add(0, event.getEvent());
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().add(0, event.getEvent());
        }
        Collections.sort(eventList, new EventListComparator());
        listAdapter.sortByTime();
        CommonDataUtil.getInstance().saveMultiData();
        AppRatingUtil.refreshDisarmCount(this, event.getEvent(), isDisarmByUser);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceEventListEvent event) {
        if (event == null || event.getEntry() == null)
            return;
        boolean isExist = false;

        int i = 0;
        for (; i < eventList.size(); i++) {
            if (event.getEntry().getMessageid().equals(eventList.get(i).getMessageid())) {
                eventList.remove(i);
                isExist = true;
                break;
            }
        }
        if (isExist) {
            event.getEntry().setCmdname(event.getEntry().getCmdname());
            event.getEntry().setCmdType(translateEventName(event.getEntry().getCmdname()));
            event.getEntry().setUser(translateEventName(event.getEntry().getUser()));
            eventList.add(i, event.getEntry());
        } else {
            event.getEntry().setCmdname(event.getEntry().getCmdname());
            event.getEntry().setCmdType(translateEventName(event.getEntry().getCmdname()));
            event.getEntry().setUser(translateEventName(event.getEntry().getUser()));
            eventList.add(0, event.getEntry());
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().add(0, event.getEntry());
        }

        Collections.sort(eventList, new EventListComparator());
        listAdapter.sortByTime();
        CommonDataUtil.getInstance().saveMultiData();
        AppRatingUtil.refreshDisarmCount(this, event.getEntry(), isDisarmByUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceSimStatueEvent event) {
        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setSim(event.getSimStatus());
        refreshSim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        if (event.getStatus() == 0) {
            boolean isFailure = false;
            for (int i = 0; i < eventList.size(); i++) {
                // Only a still-pending row (result 2) counts as a failure; one already marked done
                // is left alone.
                if (event.getMessageId().equals(eventList.get(i).getMessageid()) &&
                        eventList.get(i).getResult() == 2) {
                    MultiDataEntry.ResultBean.EventlistBean removed = eventList.remove(i);
                    // The same entry is removed from the cached list, which holds the same bean
                    // objects.
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().remove(removed);
                    isFailure = true;
                    break;
                }
            }

            Collections.sort(eventList, new EventListComparator());
            listAdapter.notifyDataSetChanged();
            if (isFailure)
                showErrorToast();
            CommonDataUtil.getInstance().saveMultiData();
        } else {
            for (int i = 0; i < eventList.size(); i++) {
                if (event.getMessageId().equals(eventList.get(i).getMessageid()) && eventList.get(i).getResult() != 1) {
                    eventList.get(i).setResult(1);
                    // The cached entry at the same index is marked too, so this step expects both
                    // lists to be in the same order.
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().get(i).setResult(1);
                    CommonDataUtil.getInstance().saveMultiData();
                    Collections.sort(eventList, new EventListComparator());
                    listAdapter.notifyDataSetChanged();
                    break;
                }
            }

        }
        TaskManager.getInstance().removeTaskById(event.getMessageId());
        // Counted after removing this task, so 0 means no other command is waiting. Arm handlers
        // repaint the toolbar only then, so a newer queued command's spinner is not overwritten.
        int taskSize = TaskManager.getInstance().getQueueBackUpSize();
        if ("SET_KNOCK_OVER_TO_SOS".equals(event.getCmdType())) {
            boolean oldKnockOverToSos = CommonDataUtil.getInstance().getMultiDataEntry().getResult().isKnock_over_to_sos();
            if (event.getStatus() == 1) {
                // Quotes are stripped before comparing, so a result of "1" with quotes still
                // counts as on. A failed result re-posts the cached setting so listeners go back
                // to it.
                if ("1".equals(event.getReslut().replace("\"", ""))) {
                    EventBus.getDefault().post(new KnockToSosChange(true));
                } else {
                    EventBus.getDefault().post(new KnockToSosChange(false));
                }
            } else {
                EventBus.getDefault().post(new KnockToSosChange(oldKnockOverToSos));
            }
            return;
        }
        if ("TASK_SOS".equals(event.getCmdType()) || "TASK_INTIMIDATIONALARM_SOS".equals(event.getCmdType()) ||
                "TASK_ANTIINTERFER_SOS".equals(event.getCmdType()) || "TASK_FC_SOS".equals(event.getCmdType())) {
            // Anti-interference alarms carry only a message and a time; other alarm types also
            // carry the user, photo, plugin and category fields shown by SOSFragment.
            if ("TASK_ANTIINTERFER_SOS".equals(event.getCmdType())) {
                try {
                    JSONObject json = new JSONObject(event.getReslut());
                    SOSFragment.sosStatus = new SosStatusEntry();
                    SOSFragment.sosStatus.setResult(new SosStatusEntry.ResultBean());
                    SOSFragment.sosStatus.setCmd(event.getCmdType());
                    SOSFragment.sosStatus.getResult().setIntimidationmessage(JsonUtils.getString(json, "intimidationmessage"));
                    SOSFragment.sosStatus.getResult().setTime(JsonUtils.getLong(json, "time") / 1000000);
                    EventBus.getDefault().post(new CloseAllDeviceEvent());
                    EventBus.getDefault().post(new CloseSmartWidgetEvent());
                    getDelegateActivity().addCommonFragment(SOSFragment.newInstance());
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setSosalarm(true);
                    CommonDataUtil.getInstance().saveMultiData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject json = new JSONObject(event.getReslut());
                    SOSFragment.sosStatus = new SosStatusEntry();
                    SOSFragment.sosStatus.setResult(new SosStatusEntry.ResultBean());
                    SOSFragment.sosStatus.setCmd(event.getCmdType());
                    SOSFragment.sosStatus.getResult().setTime(JsonUtils.getLong(json, "time") / 1000000);
                    SOSFragment.sosStatus.getResult().setUid(JsonUtils.getString(json, "uid"));
                    SOSFragment.sosStatus.getResult().setPhoto(JsonUtils.getString(json, "photo"));
                    SOSFragment.sosStatus.getResult().setPluginid(JsonUtils.getString(json, "pluginid"));
                    SOSFragment.sosStatus.getResult().setPluginname(JsonUtils.getString(json, "pluginname"));
                    SOSFragment.sosStatus.getResult().setIsdevice(JsonUtils.getBoolean(json, "isdevice"));
                    SOSFragment.sosStatus.getResult().setIntimidationmessage(JsonUtils.getString(json, "intimidationmessage"));
                    SOSFragment.sosStatus.getResult().setCategory(JsonUtils.getString(json, "category"));
                    SOSFragment.sosStatus.getResult().setSubcategory(JsonUtils.getString(json, "subcategory"));
                    EventBus.getDefault().post(new CloseAllDeviceEvent());
                    EventBus.getDefault().post(new SOSevent());
                    EventBus.getDefault().post(new CloseSmartWidgetEvent());
                    getDelegateActivity().addCommonFragment(SOSFragment.newInstance());
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setSosalarm(true);
                    CommonDataUtil.getInstance().saveMultiData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A duress alarm opens the SOS screen, but the toolbar then shows disarmed and the
                // cached alarm flag is cleared again.
                if ("TASK_INTIMIDATIONALARM_SOS".equals(event.getCmdType())) {
                    setDisarmSelected();
                    if (statusFragment.isAdded())
                        statusFragment.setCircleColor(R.color.colorDeviceColor);
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setSosalarm(false);
                    CommonDataUtil.getInstance().saveMultiData();
                }
            }
        } else {

            // Each handler returns true when it owns the command type, and the first match ends
            // the chain; handleSmartPlugEvent runs last.
            if (event.getStatus() == 1) {
                if (handleArmResult(event, taskSize)) return;
                if (handleDisarmResult(event, taskSize)) return;
                if (handleHomeArmResult(event, taskSize)) return;

                if (handleUpPower(event)) return;

                if (handleSetHomeArm(event)) return;
                if (handleSetSosText(event)) return;
                if (handleSetEntryDelay(event)) return;
                if (handleSetExitDelay(event)) return;
                if (handleUpdatingSystem(event)) return;
                if (handleUpdateAuth(event)) return;
                if (handleSetPassword(event)) return;
                if (handleLowBattery(event)) return;
                if (handleSetDeviceText(event)) return;
                if (handleLowerPower(event)) return;
                if (handleResetDevice(event)) return;
                if (handlePluginStatus(event)) return;
                if (handleSetDeviceName(event)) return;
                if (handleDoorbellCapture(event)) return;
                if (handleSmartPlugEvent(event)) return;

            } else {
                // A failed non-SOS result with no queued command left repaints the toolbar from
                // the cached arm state.
                if (taskSize == 0)
                    refreshArmState();
            }
        }
    }

    /**
     * Handles a TASK_ARM result and returns true for every TASK_ARM, even when its JSON fails to
     * parse. A result listing open plugins with force set drops its row. It then shows the
     * ready-to-arm dialog only for this screen's own last command, otherwise reverting the
     * toolbar. Without force the arm is applied and the dialog still lists the plugins. With no
     * plugins it is a plain arm.
     */
    private boolean handleArmResult(DeviceResultEvent event, int taskSize) {
        if ("TASK_ARM".equals(event.getCmdType())) {
            Gson gson = new Gson();
            try {
                JSONObject object = new JSONObject(event.getReslut());
                if (!TextUtils.isEmpty(JsonUtils.getString(object, "plugins"))) {
                    UnCloseDoorEntry.ResultBean entry = gson.fromJson(event.getReslut(), UnCloseDoorEntry.ResultBean.class);
                    if (entry.getPlugins().size() > 0) {

                        if (entry.isForce()) {
                            for(int i = 0; i< eventList.size();i++){
                                if(event.getMessageId().equals(eventList.get(i).getMessageid())){
                                   eventList.remove(i);
                                   break;
                                }
                            }
                            Collections.sort(eventList, new EventListComparator());
                            listAdapter.sortByTime();
                            CommonDataUtil.getInstance().saveMultiData();
                            if (lastMessageId.equals(event.getMessageId())) {
                                showReadyToArmDialog("TASK_ARM", entry);
                            }else{
                                EventBus.getDefault().post(new MainRebackLastStatus());
                            }
                            return true;
                        } else {
                            // The open plugin's id and name are stored on the activity only when
                            // present.
                            if (!TextUtils.isEmpty(JsonUtils.getString(object, "pluginid"))) {
                                getMainActivity().pluginId = JsonUtils.getString(object, "pluginid");
                            }
                            if (!TextUtils.isEmpty(JsonUtils.getString(object, "pluginname"))) {
                                getMainActivity().pluginName = JsonUtils.getString(object, "pluginname");
                            }
                            handleArmAck(event, taskSize);
                            getMainActivity().lastArmState = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();
                            showReadyToArmDialog("TASK_ARM", entry);
                        }
                    } else {
                        handleArmAck(event, taskSize);
                        getMainActivity().lastArmState = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();
                    }
                } else {
                    handleArmAck(event, taskSize);
                    getMainActivity().lastArmState = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Applies an arm confirmation if its gmtime is not older than lastArmTime. The cached state
     * becomes 0 (arm) either way, but the toolbar and status circle change, with a double beep,
     * only when no other command is queued. Unlike disarm and home arm, no DeviceCmdAckEvent is
     * posted here.
     */
    private boolean handleArmAck(DeviceResultEvent event, int taskSize) {
        if ("TASK_ARM".equals(event.getCmdType())) {
            try {
                JSONObject json = new JSONObject(event.getReslut());
                long gmtime = JsonUtils.getLong(json, "gmtime");
                logInfo(" arm:" + gmtime);
                if (gmtime >= lastArmTime) {
                    lastArmTime = gmtime;
                    if (taskSize == 0) {
                        setArmSelected(true);
                        if (statusFragment.isAdded())
                            statusFragment.setCircleColor(R.color.colorDeviceColor2);
                    }
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setArmstate(0);
                } else {
                    logInfo("ignore arm");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Applies a disarm confirmation under the same gmtime rule. It posts the ack, clears the SOS
     * banner and signals RemoveSosFinish, plays the beep three times (loop 2), and stores state 2.
     * The toolbar and the cached alarm flag change only when no other command is queued.
     */
    private boolean handleDisarmResult(DeviceResultEvent event, int taskSize) {
        if ("TASK_DISARM".equals(event.getCmdType())) {
            try {
                JSONObject json = new JSONObject(event.getReslut());
                long gmtime = JsonUtils.getLong(json, "gmtime");
                logInfo("dis arm:" + gmtime);
                if (gmtime >= lastArmTime) {
                    lastArmTime = gmtime;
                    DeviceCmdAckEvent ackEvent = new DeviceCmdAckEvent(event.getCmdType(), event.getStatus(), event.getMessageId());
                    EventBus.getDefault().post(ackEvent);
                    if (taskSize == 0) {
                        setDisarmSelected();
                        if (statusFragment.isAdded())
                            statusFragment.setCircleColor(R.color.colorDeviceColor);
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setSosalarm(false);
                        CommonDataUtil.getInstance().saveMultiData();
                    }
                    getMainActivity().showSOSLayout(false);
                    EventBus.getDefault().post(new RemoveSosFinish(event.getMessageId()));
                    id = soundPool.play(1, 1.0f, 1.0f, 0, 2, 1.0f);
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setArmstate(2);
                    getMainActivity().lastArmState = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();
                } else {
                    logInfo("ignore arm");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Same flow as handleArmResult for TASK_HOMEARM, with the dialog typed as home arm.
     */
    private boolean handleHomeArmResult(DeviceResultEvent event, int taskSize) {
        if ("TASK_HOMEARM".equals(event.getCmdType())) {
            try {
                JSONObject object = new JSONObject(event.getReslut());
                if (!TextUtils.isEmpty(JsonUtils.getString(object, "plugins"))) {
                    UnCloseDoorEntry.ResultBean entry = new Gson().fromJson(event.getReslut(), UnCloseDoorEntry.ResultBean.class);
                    if (entry.getPlugins().size() > 0) {
                        if (entry.isForce()) {
                            for(int i = 0; i< eventList.size();i++){
                                if(event.getMessageId().equals(eventList.get(i).getMessageid())){
                                    eventList.remove(i);
                                    break;
                                }
                            }
                            Collections.sort(eventList, new EventListComparator());
                            listAdapter.sortByTime();
                            CommonDataUtil.getInstance().saveMultiData();
                            if (lastMessageId.equals(event.getMessageId())) {
                                showReadyToArmDialog("TASK_HOMEARM", entry);
                            }else{
                                EventBus.getDefault().post(new MainRebackLastStatus());
                            }
                            return true;
                        } else {
                            if (!TextUtils.isEmpty(JsonUtils.getString(object, "pluginid"))) {
                                getMainActivity().pluginId = JsonUtils.getString(object, "pluginid");
                            }
                            if (!TextUtils.isEmpty(JsonUtils.getString(object, "pluginname"))) {
                                getMainActivity().pluginName = JsonUtils.getString(object, "pluginname");
                            }
                            handleHomeArmAck(event, taskSize);
                            getMainActivity().lastArmState = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();
                            showReadyToArmDialog("TASK_HOMEARM", entry);
                        }
                    } else {
                        handleHomeArmAck(event, taskSize);
                        getMainActivity().lastArmState = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();
                    }
                } else {
                    handleHomeArmAck(event, taskSize);
                    getMainActivity().lastArmState = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Applies a home-arm confirmation under the gmtime rule. It posts the ack, plays the beep once
     * (loop 0) and stores state 1; the toolbar changes only when no other command is queued.
     */
    private boolean handleHomeArmAck(DeviceResultEvent event, int taskSize) {
        if ("TASK_HOMEARM".equals(event.getCmdType())) {
            try {
                JSONObject json = new JSONObject(event.getReslut());
                long gmtime = JsonUtils.getLong(json, "gmtime");
                logInfo("home arm:" + gmtime);
                if (gmtime >= lastArmTime) {
                    lastArmTime = gmtime;
                    DeviceCmdAckEvent ackEvent = new DeviceCmdAckEvent(event.getCmdType(), event.getStatus(), event.getMessageId());
                    EventBus.getDefault().post(ackEvent);
                    if (taskSize == 0) {
                        setHomeArmSelected();
                        if (statusFragment.isAdded())
                            statusFragment.setCircleColor(R.color.colorDeviceColor3);
                    }
                    id = soundPool.play(1, 1.0f, 1.0f, 0, 0, 1.0f);
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setArmstate(1);
                } else {
                    logInfo("ignore arm");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the charging flag from the result, shows its message in a dialog that cannot be
     * cancelled, and redraws power if the status page is attached.
     */
    private boolean handleUpPower(DeviceResultEvent event) {
        if ("UP_POWER".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().setIscharge(JsonUtils.getBoolean(jsonObject, "ischarge"));
                String message = JsonUtils.getString(jsonObject, "message");
                ConfirmDialog2.createBuilder(getDelegateActivity()).setAutoDissmiss(true).setCanCancel(false)
                        .setRound1(false).setOk(getResources().getString(R.string.send_email_confirm_text))
                        .setContent(message).preBuilder().show();
                if (statusFragment.isAdded())
                    refreshPower();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private boolean handleSetHomeArm(DeviceResultEvent event) {
        if ("SET_HOMEARM".equals(event.getCmdType())) {
            // The home-arm-set flag is stored only while DefineHomeArmFragment is not open.
            if (!getDelegateActivity().isCommonFragmentExist(DefineHomeArmFragment.class.getName())) {
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().setHashomearmset(true);
                CommonDataUtil.getInstance().saveMultiData();
            }
            return true;
        }
        return false;
    }

    private boolean handleSetSosText(DeviceResultEvent event) {
        if ("SET_SOSTEXT".equals(event.getCmdType())) {
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().setHassostextset(true);
            CommonDataUtil.getInstance().saveMultiData();
            return true;
        }
        return false;
    }

    private boolean handleSetEntryDelay(DeviceResultEvent event) {
        if ("SET_ENTRYDELAY".equals(event.getCmdType())) {
            // The result is a plain integer count of seconds, stored as the entry delay.
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().setEntrydelay(Integer.parseInt(event.getReslut()));
            CommonDataUtil.getInstance().saveMultiData();
            return true;
        }
        return false;
    }

    private boolean handleSetExitDelay(DeviceResultEvent event) {
        if ("SET_EXITDELAY".equals(event.getCmdType())) {
            // Stored as exitdelay, which sets the length of the next arm countdown.
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().setExitdelay(Integer.parseInt(event.getReslut()));
            CommonDataUtil.getInstance().saveMultiData();
            return true;
        }
        return false;
    }

    private boolean handleUpdatingSystem(DeviceResultEvent event) {
        // A system update in progress shows OfflineFragment over everything.
        if ("UPDATEING_SYSTEM".equals(event.getCmdType())) {
            getDelegateActivity().addCommonFragment(OfflineFragment.newInstance(true));
            return true;
        }
        return false;
    }

    private boolean handleUpdateAuth(DeviceResultEvent event) {
        // Reacts to a permission change aimed at the current user and made by someone else. A new
        // permission of −1 removes the device and switches to the first remaining one, or shows
        // the welcome screen if none is left. Any other value is stored and broadcast, and returns
        // the user home with a message. Changes the user made themselves produce nothing.
        if ("UPDATE_AUTH".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                String uid = JsonUtils.getString(jsonObject, "uid");
                if (uid.equals(CommonDataUtil.getInstance().getUser().getResult().getUid())) {

                    int newpermission = JsonUtils.getInt(jsonObject, "newpermission");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (newpermission == -1 && !JsonUtils.getString(jsonObject, "operator").equals(CommonDataUtil.getInstance().getUser().getResult().getUid())) {
                        String id = CommonDataUtil.getInstance().getCurrentDeviceId();
                        CommonDataUtil.getInstance().deleteDeviceById(id);
                        CommonDataUtil.getInstance().saveUser();
                        if (CommonDataUtil.getInstance().getUser().getResult().getDevice() != null &&
                                CommonDataUtil.getInstance().getUser().getResult().getDevice().size() != 0) {
                            getDelegateActivity().removeAllCommonFragment();
                            PreferenceUtil.Put("current_device", 0);
                            getMainActivity().toChangeDeviceById(CommonDataUtil.getInstance().getCurrentDeviceId());
                        } else {
                            getDelegateActivity().removeAllCommonFragment();
                            getDelegateActivity().addCommonFragment(WelcomeFragment.newInstance());
                            getMainActivity().showSOSLayout(false);
                            getMainActivity().toCloseWs();
                        }
                    } else if (!JsonUtils.getString(jsonObject, "operator").equals(CommonDataUtil.getInstance().getUser().getResult().getUid())) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setPermission(JsonUtils.getInt(jsonObject, "newpermission"));
                        CommonDataUtil.getInstance().saveMultiData();
                        EventBus.getDefault().post(new UserPermissonUpdata());
                        getMainActivity().smoothToHome();
                        getDelegateActivity().removeAllCommonFragment();
                        ConfirmDialog2.createBuilder(getDelegateActivity()).setAutoDissmiss(true)
                                .setRound1(false).setOk(getResources().getString(R.string.send_email_confirm_text))
                                .setContent(message).setOKListener(new ConfirmDialog2.NetworkErrorOkListener() {
                            @Override
                            public void onOkClick() {

                            }
                        }).preBuilder().show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private boolean handleSetPassword(DeviceResultEvent event) {
        if ("SET_PASSWORD".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                String userId = JsonUtils.getString(jsonObject, "userid");
                String message = JsonUtils.getString(jsonObject, "message");
                // The dialog appears only when another user changed the password.
                if (!userId.equals(CommonDataUtil.getInstance().getUser().getResult().getUid()))
                    ConfirmDialog2.createBuilder(getDelegateActivity()).setAutoDissmiss(true)
                            .setRound1(false).setOk(getResources().getString(R.string.send_email_confirm_text))
                            .setContent(message).setOKListener(new ConfirmDialog2.NetworkErrorOkListener() {
                        @Override
                        public void onOkClick() {

                        }
                    }).preBuilder().show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private boolean handleLowBattery(DeviceResultEvent event) {
        if ("LOW_BATTERY".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                String message = JsonUtils.getString(jsonObject, "message");
                ConfirmDialog2.createBuilder(getDelegateActivity()).setAutoDissmiss(true)
                        .setRound1(false).setOk(getResources().getString(R.string.has_know))
                        .setContent(message).preBuilder().show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private boolean handleSetDeviceText(DeviceResultEvent event) {
        // Both the old and new device-text commands mark the text as set, which lets toArm send
        // TASK_ARM instead of posting SetSOSEvent.
        if ("SET_DEVICE_TEXT".equals(event.getCmdType()) ||
                "SET_DEVICE_TEXT_NEW".equals(event.getCmdType())) {
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().setHasdevicetextset(true);
            return true;
        }
        return false;
    }

    private boolean handleLowerPower(DeviceResultEvent event) {
        if ("EVENT_LOWERPOWER".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                String message = JsonUtils.getString(jsonObject, "message");
                ConfirmDialog2.createBuilder(getDelegateActivity()).setAutoDissmiss(true)
                        .setRound1(false).setOk(getResources().getString(R.string.has_know))
                        .setContent(message).preBuilder().show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private boolean handlePluginStatus(DeviceResultEvent event) {
        // Plugin offline and online notices share one message dialog.
        if ("PLUGIN_OFFLINE".equals(event.getCmdType()) || "PLUGIN_ONLINE".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                String message = JsonUtils.getString(jsonObject, "message");
                ConfirmDialog2.createBuilder(getDelegateActivity()).setAutoDissmiss(true)
                        .setRound1(false).setOk(getResources().getString(R.string.has_know))
                        .setContent(message).preBuilder().show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private boolean handleResetDevice(DeviceResultEvent event) {
        // The device was reset. A Tuya login made by this app is logged out and its flag deleted.
        // The message dialog is skipped when the reset came from ResetPasswordFragment's own
        // message id. The current device is deleted, and the app goes home and switches to the
        // first remaining device or shows the welcome screen.
        if ("RESET_DEVICE".equals(event.getCmdType())) {

            Logger.i(TAG, "设备重置，清除涂鸦登录标记");
            if(TuyaUser.getUserInstance().isLogin() && PreferenceUtil.Bool("is_tuya_login")){
                Logger.i(TAG, "成功清除");
                TuyaUser.getUserInstance().logout(null);
            }
            PreferenceUtil.Delete("is_tuya_login");

            try {
                if (!event.getMessageId().equals(ResetPasswordFragment.messageId)) {
                    JSONObject jsonObject = new JSONObject(event.getReslut());
                    String message = JsonUtils.getString(jsonObject, "message");
                    ConfirmDialog2.createBuilder(getDelegateActivity()).setAutoDissmiss(true).setCanCancel(false)
                            .setRound1(false).setOk(getResources().getString(R.string.send_email_confirm_text))
                            .setContent(message).preBuilder().show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommonDataUtil.getInstance().deleteDeviceByIndex(PreferenceUtil.Num("current_device"));
            CommonDataUtil.getInstance().saveUser();


                getMainActivity().smoothToHome();
            if (CommonDataUtil.getInstance().getUser().getResult().getDevice() != null &&
                    CommonDataUtil.getInstance().getUser().getResult().getDevice().size() != 0) {
                getDelegateActivity().removeAllCommonFragment();
                getMainActivity().toCloseWs();
                getMainActivity().toChangeDevice(0);
            } else {
                getDelegateActivity().removeAllCommonFragment();
                getDelegateActivity().addCommonFragment(WelcomeFragment.newInstance());
                getMainActivity().showSOSLayout(false);
                getMainActivity().toCloseWs();
            }
            return true;
        }
        return false;
    }

    private boolean handleSetDeviceName(DeviceResultEvent event) {
        // Renames the device in the user data, saves it, and rebuilds the picker list so the title
        // and rows show the new name.
        if ("SET_DEVICE_NAME".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                CommonDataUtil.getInstance().changeDeviceNameById(JsonUtils.getString(jsonObject, "deviceid"),
                        JsonUtils.getString(jsonObject, "name"));
                CommonDataUtil.getInstance().saveUser();
                createMainDeviceList();
            } catch (JSONException e) {

            }
            return true;
        }
        return false;
    }

    private boolean handleDoorbellCapture(DeviceResultEvent event) {
        // Only users with permission 30 get the doorbell dialog. The image key from the result is
        // turned into a time-limited private download URL before it is shown.
        if ("DOORBELL_CAPTURE".equals(event.getCmdType())) {
            try {
                if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 30) {
                    JSONObject object = new JSONObject(event.getReslut());
                    String url = ByteUtils.privateDownloadUrlWithDeadline("http://s.doorbell.example/" + JsonUtils.getString(object, "img"));
                    getMainActivity().toShowDoorBellDialog(JsonUtils.getString(object, "message"), url);
                    getMainActivity().setDoorBellImageUrl("");
                }
            } catch (JSONException e) {

            }
            return true;
        }
        return false;
    }

    /**
     * The result is parsed before any type check, so a result that is not JSON makes this return
     * false for every type. The enable toggle sets type 0 for "1" and 1 otherwise. ADD_PLUGIN
     * counts only with category 3, and unmatched types refresh the empty view and return false.
     */
    private boolean handleSmartPlugEvent(DeviceResultEvent event) {
        try {
            JSONObject object = new JSONObject(event.getReslut());
            if ("SET_SMART_PLUG_ENABLE".equals(event.getCmdType())) {
                for (int i = 0; i < smartPluginItems.size(); i++) {
                    if (smartPluginItems.get(i).getId().equals(JsonUtils.getString(object, "pluginid"))) {

                        if ("1".equals(JsonUtils.getString(object, "plugin_item_smart_plug_enable"))) {
                            smartPluginItems.get(i).setType(0);
                        } else {
                            smartPluginItems.get(i).setType(1);
                        }
                        sectionAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                return true;
            } else if (JsonUtils.getInt(object, "category") == 3 && "ADD_PLUGIN".equals(event.getCmdType())) {
                addSmartPlug(JsonUtils.getString(object, "pluginid"), JsonUtils.getString(object, "pluginname"));
                return true;
            } else if ("DELETE_PLUGIN".equals(event.getCmdType())) {
                removeSmartPlug(JsonUtils.getString(object, "pluginid"));
                return true;
            } else if ("SET_PLUGINDATA".equals(event.getCmdType())) {
                renameSmartPlug(JsonUtils.getString(object, "pluginid"), JsonUtils.getString(object, "plugin_item_name"));
                return true;
            }
            updateEmptyView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The new plug is stored in the cache even when its id is hidden; only the tile is skipped. If
     * the first-party section is missing, the Tuya sections are removed and added again after it,
     * so the first-party section stays on top.
     */
    private void addSmartPlug(String id, String name) {
        TuyaItem item = new TuyaItem(id, name, 1);
        CommonDataUtil.getInstance().getMultiDataEntry().getResult().addSmartPlugdata(id, name, false, System.currentTimeMillis());
        if(containsMainSectionId(item)) return;
        smartPluginItems.add(0, item);
        if (sectionAdapter.getSection(getResources().getString(R.string.offical_smart_plugin)) == null) {
            sectionAdapter.removeSection(getResources().getString(R.string.tuya_smart_plugin));
            sectionAdapter.removeSection(getResources().getString(R.string.tuya_color_light));
            sectionAdapter.addSection(getResources().getString(R.string.offical_smart_plugin), new MainSectionAdapter(getMainActivity(), getResources().getString(R.string.offical_smart_plugin), smartPluginItems));
            if (tuyaPluginItems.size() > 0) {
                sectionAdapter.addSection(getResources().getString(R.string.tuya_smart_plugin), new MainSectionAdapter(getMainActivity(), getResources().getString(R.string.tuya_smart_plugin), tuyaPluginItems));
            }
            if (tuyaLightItems.size() > 0) {
                sectionAdapter.addSection(getResources().getString(R.string.tuya_color_light), new MainSectionAdapter(getMainActivity(), getResources().getString(R.string.tuya_color_light), tuyaLightItems));
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Renames the tile and the cached plug with the same id; an unknown id changes nothing but
     * still redraws the grid.
     */
    private void renameSmartPlug(String id, String name) {
        for (int i = 0; i < smartPluginItems.size(); i++) {
            if (smartPluginItems.get(i).getId().equals(id)) {
                smartPluginItems.get(i).setName(name);
                break;
            }
        }

        for (int i = 0; i < CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata().size(); i++) {
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata().get(i).getId().equals(id)) {
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata().get(i).setName(name);
                break;
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the tile and, if none remain, its section. The cached plug is removed, and its id is
     * dropped from the hidden list, which happens only when the id was found in the cache.
     */
    private void removeSmartPlug(String id) {
        for (int i = 0; i < smartPluginItems.size(); i++) {
            if (smartPluginItems.get(i).getId().equals(id)) {
                smartPluginItems.remove(i);
                break;
            }
        }
        if(smartPluginItems.size() <= 0){
            sectionAdapter.removeSection(getResources().getString(R.string.offical_smart_plugin));
        }
        for (int i = 0; i < CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata().size(); i++) {
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata().get(i).getId().equals(id)) {
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata().remove(i);
                removeMainSectionId(id);
                break;
            }
        }

        sectionAdapter.notifyDataSetChanged();
        updateEmptyView();

    }

    /**
     * Removes the first match of the id from mainSectionIds and stores the shortened array under
     * the current device's key; an id not listed leaves the preference untouched.
     */
    private void removeMainSectionId(String pluginid){
        try {
            for (int k = 0; k < mainSectionIds.length(); k++) {
                if (pluginid.equals(mainSectionIds.getString(k))) {
                    mainSectionIds = JsonUtils.removeStringArray(k, mainSectionIds);
                    PreferenceUtil.Put("main_section_data" + CommonDataUtil.getInstance().getCurrentDeviceId(), mainSectionIds.toString());
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(DeletePlugin event) {
        removeMainSectionId(event.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEvent(final DeviceCmdAckEvent event) {
        logInfo("开始倒数" + System.currentTimeMillis());
        if (TaskManager.getInstance().getQueueBackUpSize() == 0) {
            logInfo("锚1:" + System.currentTimeMillis());
            if (!event.getCmdType().equals("TASK_ARM"))
                return;
            logInfo("锚2:" + System.currentTimeMillis());
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getExitdelay() > 0) {

                logInfo("锚3:" + System.currentTimeMillis());
                resetArmCountdownView(false, false);
                if (statusFragment.isAdded())
                    statusFragment.setCircleColor(R.color.colorDeviceColor2);
                logInfo("锚4:" + System.currentTimeMillis());
                // When the countdown ends, this command's row is marked done in both lists and the
                // arm button is repainted without a beep.
                startArmCountdown(true, new StopListener() {
                    @Override
                    public void onStop() {
                        logInfo("锚5:" + System.currentTimeMillis());
                        for (int i = 0; i < eventList.size(); i++) {
                            if (event.getMessageId().equals(eventList.get(i).getMessageid())) {
                                if (eventList.get(i).getResult() != 1) {
                                    eventList.get(i).setResult(1);
                                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().get(i).setResult(1);
                                    CommonDataUtil.getInstance().saveMultiData();
                                    listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        setArmSelectedAfterCountdown(false);
                    }
                });
            } else {
                if (statusFragment.isAdded())
                    statusFragment.setCircleColor(R.color.colorDeviceColor2);
            }
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().setArmstate(0);
        } else if (TaskManager.getInstance().getQueueBackUpSize() == 1) {
            logInfo("锚8:" + System.currentTimeMillis());
            // The one queued task is this ack's own, so an arm starts its countdown and the task
            // is marked acknowledged instead of removed.
            if (TaskManager.getInstance().getQueueBackUp().get(0).taskId.equals(event.getMessageId())) {
                logInfo("锚9:" + System.currentTimeMillis());
                if (event.getCmdType().equals("TASK_ARM")) {
                    if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getExitdelay() > 0) {
                        logInfo("锚10:" + System.currentTimeMillis());
                        resetArmCountdownView(false, false);
                        startArmCountdown(true, new StopListener() {
                            @Override
                            public void onStop() {
                                for (int i = 0; i < eventList.size(); i++) {
                                    if (event.getMessageId().equals(eventList.get(i).getMessageid())) {
                                        if (eventList.get(i).getResult() != 1) {
                                            eventList.get(i).setResult(1);
                                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().get(i).setResult(1);
                                            CommonDataUtil.getInstance().saveMultiData();
                                            listAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                setArmSelectedAfterCountdown(false);
                            }
                        });
                    } else {
                        resetArmCountdownView(false, false);
                    }
                    listAdapter.notifyDataSetChanged();
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setArmstate(0);
                    TaskManager.getInstance().setAckTaskById(event.getMessageId());
                }
            } else {
                // The queued task is a different, older arm, which this newer ack replaces. Its
                // row and task are dropped; if nothing else waits, the state named by this ack is
                // stored and shown.
                if ("TASK_ARM".equals(TaskManager.getInstance().getQueueBackUp().get(0).type)) {
                    for (int i = 0; i < eventList.size(); i++) {
                        if (TaskManager.getInstance().getQueueBackUp().get(0).taskId.equals(eventList.get(i).getMessageid())) {
                            MultiDataEntry.ResultBean.EventlistBean removed = eventList.remove(i);

                            // The same entry is removed from the cached list, which holds the same
                            // bean objects.
                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().remove(removed);
                            break;
                        }
                    }
                    TaskManager.getInstance().removeTaskByIndex(0);
                    if (TaskManager.getInstance().getQueueBackUpSize() == 0) {
                        if ("TASK_ARM".equals(event.getCmdType())) {
                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().setArmstate(0);
                        } else if ("TASK_DISARM".equals(event.getCmdType())) {
                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().setArmstate(2);
                        } else if ("TASK_HOMEARM".equals(event.getCmdType())) {
                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().setArmstate(1);
                        }
                        if (event.getCmdType().equals("TASK_ARM")) {
                            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getExitdelay() > 0) {
                                resetArmCountdownView(false, false);
                                startArmCountdown(true, new StopListener() {
                                    @Override
                                    public void onStop() {
                                        for (int i = 0; i < eventList.size(); i++) {
                                            if (event.getMessageId().equals(eventList.get(i).getMessageid())) {
                                                if (eventList.get(i).getResult() != 1) {
                                                    eventList.get(i).setResult(1);
                                                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().get(i).setResult(1);
                                                    CommonDataUtil.getInstance().saveMultiData();
                                                    listAdapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }
                                        setArmSelectedAfterCountdown(false);
                                    }
                                });
                            } else {
                                resetArmCountdownView(false, false);
                            }
                            listAdapter.notifyDataSetChanged();
                        } else {
                            listAdapter.notifyDataSetChanged();
                            refreshArmState();

                        }
                    }
                }
            }
        } else {
            // A disarm or home-arm ack cancels every queued arm. After a removal, i-- rechecks the
            // same index: with [ARM, DISARM, ARM], index 0 is removed leaving [DISARM, ARM], then
            // index 1 is removed leaving [DISARM].
            if (event.getCmdType().equals("TASK_DISARM") || event.getCmdType().equals("TASK_HOMEARM")) {
                boolean isChange = false;
                for (int i = 0; i < TaskManager.getInstance().getQueueBackUpSize(); i++) {
                    if ("TASK_ARM".equals(TaskManager.getInstance().getQueueBackUp().get(i).type)) {
                        for (int n = 0; n < eventList.size(); n++) {
                            if (TaskManager.getInstance().getQueueBackUp().get(i).taskId.equals(eventList.get(n).getMessageid())) {
                                MultiDataEntry.ResultBean.EventlistBean removed = eventList.remove(n);
                                isChange = true;
                                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().remove(removed);
                                break;
                            }
                        }
                        TaskManager.getInstance().removeTaskByIndex(i);
                        i--;
                    }
                }
                if (isChange)
                    listAdapter.notifyDataSetChanged();
                if (TaskManager.getInstance().getQueueBackUpSize() == 0) {
                    refreshArmState();
                } else {
                    // With commands still queued, the toolbar shows the loader of the newest one.
                    if ("TASK_DISARM".equals(TaskManager.getInstance().getQueueBackUp().get(TaskManager.getInstance().getQueueBackUpSize() - 1).type)) {
                        setDisarmSelected();
                        setDisarmLoading();
                    } else {
                        setHomeArmSelected();
                        setHomeArmLoading();
                    }
                }
            } else if (event.getCmdType().equals("TASK_ARM")) {


                // The size bound is re-read on each pass and excludes the last task. With [ARM,
                // HOMEARM, ARM], index 0 is removed, leaving [HOMEARM, ARM], and the loop stops
                // with the final arm kept.
                for (int i = 0; i < TaskManager.getInstance().getQueueBackUpSize() - 1; i++) {
                    if ("TASK_ARM".equals(TaskManager.getInstance().getQueueBackUp().get(i).type)) {
                        for (int n = 0; n < eventList.size(); n++) {
                            if (TaskManager.getInstance().getQueueBackUp().get(i).taskId.equals(eventList.get(n).getMessageid())) {
                                MultiDataEntry.ResultBean.EventlistBean removed = eventList.remove(n);

                                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().remove(removed);
                                break;
                            }
                        }
                        TaskManager.getInstance().removeTaskByIndex(i);
                        i--;
                    }
                }
                TaskManager.getInstance().getQueueBackUpSize();
                // Only if the newest queued task is an arm does this ack start its countdown and
                // mark that task acknowledged.
                if ("TASK_ARM".equals(TaskManager.getInstance().getQueueBackUp().getLast().type)) {

                    if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getExitdelay() > 0) {
                        logInfo("锚101:" + System.currentTimeMillis());
                        resetArmCountdownView(false, false);
                        startArmCountdown(true, new StopListener() {
                            @Override
                            public void onStop() {
                                for (int i = 0; i < eventList.size(); i++) {
                                    if (event.getMessageId().equals(eventList.get(i).getMessageid())) {
                                        if (eventList.get(i).getResult() != 1) {
                                            eventList.get(i).setResult(1);
                                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().get(i).setResult(1);
                                            CommonDataUtil.getInstance().saveMultiData();
                                            listAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                setArmSelectedAfterCountdown(false);
                            }
                        });
                    } else {
                        resetArmCountdownView(false, false);
                    }
                    listAdapter.notifyDataSetChanged();
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setArmstate(0);
                    TaskManager.getInstance().setAckTaskById(event.getMessageId());

                }
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventListTimeOutCheck timeOutCheck) {
        if (!PreferenceUtil.Exists("user_key"))
            return;
        boolean isChange = false;
        for (int i = 0; i < timeOutCheck.getMessageIdList().size(); i++) {
            for (int n = 0; n < eventList.size(); n++) {
                if (timeOutCheck.getMessageIdList().get(i).equals(eventList.get(n).getMessageid())) {
                    MultiDataEntry.ResultBean.EventlistBean removed = eventList.remove(n);
                    isChange = true;
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().remove(removed);
                    n--;
                }
            }
        }
        listAdapter.notifyDataSetChanged();
        if (isChange)
            showErrorToast();
        CommonDataUtil.getInstance().saveMultiData();
        if (TaskManager.getInstance().getQueueBackUpSize() == 0)
            refreshArmState();
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(DeviceCmdEvent cmdEvent) {
        if ("TASK_DISARM".equals(cmdEvent.getType())) {
            isDisarmByUser = true;
            if(TextUtils.isEmpty(cmdEvent.getMessageid())){
                toDisArm();
            }else {
                addLocalTask(cmdEvent.getMessageid(), cmdEvent.getType());
            }
        } else if ("TASK_ARM".equals(cmdEvent.getType())) {
            toArm();
        }
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(PingUpdataEvent updataEvent) {
        if (statusFragment.isAdded()) {
            refreshPower();
            refreshNetwork();
        }
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(LanguageUpdataEvent languageUpdataEvent) {
        updataUI();
        refreshEventList();
        updateWidgetStrings();
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Tells the widget to redraw, sending extra value 2, and stores its labels in preferences in
     * the current language. The application context is used, so it also works before this fragment
     * is attached, as the onCreateView call needs.
     */
    private void updateWidgetStrings(){
        Intent intent = new Intent("com.syvazo.widget.UPDATE_ALL");
        intent.putExtra("widget_key_intent_status", 2);
        SyvaZoApplication.getAppContext().sendBroadcast(intent);

        //other strings
        Context context = SyvaZoApplication.getAppContext();
        PreferenceUtil.Put("widget_string_fail", StringUtils.s(context.getResources().getString(R.string.failed_try_again)));
        PreferenceUtil.Put("widget_string_offline_device", StringUtils.s(context.getResources().getString(R.string.offline_hint)));
        PreferenceUtil.Put("widget_string_arm", StringUtils.s(context.getResources().getString(R.string.toolbar_arm_text)));
        PreferenceUtil.Put("widget_string_homearm", StringUtils.s(context.getResources().getString(R.string.toolbar_homearm_text)));
        PreferenceUtil.Put("widget_string_disarm", StringUtils.s(context.getResources().getString(R.string.toolbar_disarm_text)));
        PreferenceUtil.Put("widget_string_sos", StringUtils.s(context.getResources().getString(R.string.main_section_sos)));
    }

    private void updataUI() {
        // Writes the generic text of the pane switch button first; updateMoreButton then
        // overwrites it with the text for the current pane, so this order matters.
        toolbarArmStatus.setLocalText(getResources().getString(R.string.toolbar_arm_text));
        toolbarDisarmStatus.setLocalText(getResources().getString(R.string.toolbar_disarm_text));
        toolbarHomearmStatus.setLocalText(getResources().getString(R.string.toolbar_homearm_text));
        toolbarMore.setLocalText(getResources().getString(R.string.toolbar_more_text));
        updateMoreButton();

        tabTitles[0] = StringUtils.s("Status");
        tabTitles[1] = StringUtils.s("Ping");
        // The titles are handed back to the tab strip and it is notified, because the strip draws
        // its own copy of the titles.
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.notifyDataSetChanged();
        if (manageDeviceText != null) {
            manageDeviceText.setLocalText(getResources().getString(R.string.group_manage_device));

        }
    }

    @Subscribe
    public void onEventMainThread(UserUidChangeEvent event) {
        toUpdataUserBadge();
    }
    @Subscribe
    public void onEventMainThread(SelfTestEvent event) {
        if(event.getCode().equals(SelfTestEvent.ARM_TASK)){
            toArm();
        }
    }

    @Override
    public void onDeviceChanged(TuyaListBean tuyaListBean) {
        logInfo("registerTuyaListChangedListener");
        toGetTuyaPlugin();
            EventBus.getDefault().post(new TuyaListChange());
        updateEmptyView();
    }


    /**
     * Reads the hidden-id JSON array stored under "main_section_data" plus the current device id,
     * or starts empty. If the stored text is not valid JSON, the previous array is kept.
     */
    private void loadMainSectionIds(){
        try {
            if(PreferenceUtil.Exists("main_section_data" + CommonDataUtil.getInstance().getCurrentDeviceId())){
                mainSectionIds = new JSONArray(PreferenceUtil.Str("main_section_data" + CommonDataUtil.getInstance().getCurrentDeviceId()));
            }else{
                mainSectionIds = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells whether a tile's id is hidden; an entry that cannot be read as a string is skipped
     * rather than matched.
     */
    private boolean containsMainSectionId(TuyaItem item){
        for(int i = 0; i < mainSectionIds.length(); i++){
            try {
                if(item.getId().equals(mainSectionIds.getString(i))){
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(MainSectionReload reload) {

        loadMainSectionIds();
        buildCommonFunctionSection();
        addSmartPlugItems(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSmartplugdata());
        toGetTuyaPlugin();
        updateEmptyView();
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(MainRebackLastStatus rebackLastStatus) {
        int lastArmState = getMainActivity().lastArmState;
        if (lastArmState == 1) {
            setHomeArmSelected();
        } else if (getMainActivity().lastArmState == 0) {
            setArmSelected(false);
        } else if (getMainActivity().lastArmState == 2) {
            setDisarmSelected();
        }

        if (statusFragment.isAdded())
            statusFragment.setCircleColor(lastArmState == 0 ? R.color.colorDeviceColor2
                    : lastArmState == 2 ? R.color.colorDeviceColor : R.color.colorDeviceColor3);

        if(!TextUtils.isEmpty(lastMessageId)){
            for(int k = 0 ;k < eventList.size();k++){
                  if(lastMessageId.equals(eventList.get(k).getMessageid())){
                        eventList.remove(k);
                        break;
                    }
                }
            Collections.sort(eventList, new EventListComparator());
            listAdapter.sortByTime();
            CommonDataUtil.getInstance().saveMultiData();
        }
    }

    /**
     * Closes open device views and opens the ready-to-arm dialog, unless the SOS screen is on top.
     * A ready-to-arm dialog already on top is popped first, so only one is shown.
     */
    private void showReadyToArmDialog(String type, UnCloseDoorEntry.ResultBean entry) {
        EventBus.getDefault().post(new CloseAllDeviceEvent());
        if (!getDelegateActivity().isFragmentInTop("SOSFragment")) {
            if (getDelegateActivity().isFragmentInTop("ReadyToArmDialogFragment")) {
                getDelegateActivity().popCommonFragment(true);
            }
            getDelegateActivity().addCommonFragment(ReadyToArmDialogFragment.newInstance(type, entry));
        }
    }

    /**
     * Same as showReadyToArmDialog, but only the command type stored on the activity is passed,
     * and nothing is shown when that type is empty.
     */
    private void showPendingReadyToArmDialog() {
        EventBus.getDefault().post(new CloseAllDeviceEvent());
        if (!getDelegateActivity().isFragmentInTop("SOSFragment")) {
            if (getDelegateActivity().isFragmentInTop("ReadyToArmDialogFragment")) {
                getDelegateActivity().popCommonFragment(true);
            }
            if (!TextUtils.isEmpty(getMainActivity().commandType))
                getDelegateActivity().addCommonFragment(ReadyToArmDialogFragment.newInstance(getMainActivity().commandType));
        }
    }

    /**
     * Reads the pane mode from the preference, not the field, so callers must store the flag
     * first. In tile mode the empty view shows when the adapter has zero items; in list mode it is
     * always hidden.
     */
    private void updateEmptyView(){
        if(PreferenceUtil.Bool("is_in_main_section")) {
            if (sectionAdapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Toolbar buttons are disabled while a command's spinner shows and enabled again whenever a
     * state is painted.
     */
    private void enableArmButtons(){
        toolbarArmStatus.setEnabled(true);
        toolbarHomearmStatus.setEnabled(true);
        toolbarDisarmStatus.setEnabled(true);

    }

    private void disableArmButtons(){
        toolbarArmStatus.setEnabled(false);
        toolbarHomearmStatus.setEnabled(false);
        toolbarDisarmStatus.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIPCMotionDetectedEvent(DeviceResultEvent event) {
        if ("IPC_MOTION_DETECTED".equals(event.getCmdType())) {
            Log.e(TAG, "onIPCMotionDetectedEvent: " + event.getReslut());
            try {
                JSONObject object = new JSONObject(event.getReslut());
                showMotionDetectedDialog(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Subscribe(threadMode =  ThreadMode.MAIN,sticky = true)
    public void onIPCMotionDetectedPushEvent(IPCMotionDetectedPushEvent event){
        Log.d(TAG, "onIPCMotionDetectedPushEvent: ");
        EventBus.getDefault().removeStickyEvent(event);
        try {
            JSONObject obj = new JSONObject(event.getExtra());
            showMotionDetectedDialog(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a motion alert offering to watch the recording, unless an AP-step fragment is open. It
     * is also skipped when the current activity is a live view of the same camera. An earlier
     * alert still showing is dismissed first, and the dialog is built on the tracked current
     * activity so it appears over whichever screen is in front.
     */
    private void showMotionDetectedDialog(JSONObject object) throws JSONException {
        Log.d(TAG, "handIPCMotionDetected: "+getMainActivity().isApStepFragmentExit());
        if (getMainActivity().isApStepFragmentExit())
            return;
        if (motionAlertDialog!=null && motionAlertDialog.isShowing()){
            motionAlertDialog.dismiss();
            motionAlertDialog=null;
        }
        final String recordId=object.getString("id");
        String ipcId=object.getString("ipc_id");
        final String ipcName=object.getString("ipcname");

        Activity curActivity= ActivityTracker.getInstance().currentActivity();
        if (curActivity instanceof ZaltaTecFullPlayFragment &&
                ipcId.equals(((ZaltaTecFullPlayFragment) curActivity).getCameraId())){
            Logger.i(TAG,"当前正观看当前摄像机的直播，不需弹移动帧测的弹窗");
            return;
        }
        if(curActivity !=null && !curActivity.isFinishing()){
            motionAlertDialog=AlertDialog2.createBuilder(curActivity).setOk(getString(R.string.check))
                    .setAutoDissmiss(true).setCancel(getString(R.string.ignore))
                    .setContent(object.getString("message")).
                            setOKListener(new AlertDialog2.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    //查看
                                    EventBus.getDefault().post(new PlayMotionDetectedRecordEvent());
                                    playMotionRecord(recordId, ipcName);
                                }
                            }).setCancelListener(new AlertDialog2.OnCancelClickListener() {
                                @Override
                                public void onClick() {

                                }
                            }).preBuilder();
            motionAlertDialog.show();
        }
    }

    /**
     * Fetches a playable URL for the recording behind a loading screen. On success the record id
     * is stored as a true preference, the player starts with the URL and camera name, and the
     * activity is told a login is not needed on return. An empty result, a non-1 status or a
     * failure shows an error toast.
     */
    private void playMotionRecord(final String recordId, final String ipcName) {
        showTimeOutLoadinFramgmentWithErrorAlert();
        ApiProvider.getApi().getIPCZaltaTecMotionRecordAccessUrl(CommonDataUtil.getInstance().getCurrentDeviceId(),recordId).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                StringResponseEntry res = response.body();
                if (res.getStatus()==1 && !TextUtils.isEmpty(res.getResult())){
                    PreferenceUtil.Put(recordId,true);
                    Intent intent=new Intent(getDelegateActivity(), IPCZaltaTecMotionRecordIJKPlayerActivity.class);
                    intent.putExtra("url",res.getResult());
                    intent.putExtra("ipcname", ipcName);
                    startActivity(intent);
                    getMainActivity().setNotNeedToLogin(true);
                }else {
                    showErrorToast();
                }

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }
        });
    }
}
