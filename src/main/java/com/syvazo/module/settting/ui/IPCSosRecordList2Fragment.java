/*
 * Shows the current home's motion-detection records as a paged list, with swipe-to-delete,
 * tap-to-play and a service card above the list. onCreateView binds the views and gives the
 * adapter no data, then initData wires listeners and asks IapManager for product schedules.
 * onFinishAnim loads the first page, and pull-up load-more appends later pages, using the last
 * loaded record's time as the cursor. The service card is redrawn by refreshAlertService whenever
 * schedules update or an AlertServicePlanUpdateEvent arrives. Network callbacks touch the views
 * only while this fragment is added and a SosRecordListFragment still exists, and onDestroyView
 * undoes the registrations made in initData.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dscam.video.IPCZaltaTecMotionRecordIJKPlayerActivity2;
import com.syvazo.model.AlertServicePlanUpdateEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.iap.IapManager;
import com.syvazo.module.iap.IapRootActivity;
import com.syvazo.module.iap.ServiceCardItemModel;
import com.syvazo.module.settting.adapter.IpcSosRecordList2Adapter;
import com.syvazo.module_home.DinHome;
import com.syvazo.module_home.bean.IPCMotionDetectionRecordResponse;
import com.syvazo.ui.IPCSosRecordListView;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PullToRefreshLayout;
import com.iget.m4app.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.syvazo.util.DensityUtil;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.KeyValueStore;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.util.TextFormatter;

import com.syvazo.dscam.manager.DeviceManager;
import com.syvazo.dscam.manager.HomeManager;

public class IPCSosRecordList2Fragment extends BaseFragment {
    @BindView(R.id.ipc_sos_record_listview)
    IPCSosRecordListView ipcSosRecordListview;
    @BindView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.loading_icon_2)
    ImageView loadingIcon2;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.ipc_sos_record_pulllayout)
    PullToRefreshLayout ipcSosRecordPulllayout;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.btn_manage)
    LocalCustomButton btnManage;
    @BindView(R.id.layout_alert_service)
    LinearLayout llAlertService;
    private IpcSosRecordList2Adapter recordAdapter;
    private Unbinder unbinder;

    /**
     * Paging cursor, where -1 asks for records from the start. onLoadMore sets it to the
     * recordtime of the last item in the adapter.
     */
    private long lastRecordTime = -1;
    /**
     * Number of records asked for in each request, both for the first page and for load-more.
     */
    private int pageSize = 20;
    /**
     * "dscam".toUpperCase() is "DSCAM", so the filter is {"zaltatec", "DSCAM", "DSCAM_V006"}.
     */
    private List<String> eventTypes = Arrays.asList("zaltatec","dscam".toUpperCase(), "DSCAM_V006");

    /**
     * Does nothing unless the permission value equals 3_0 and at least one DsCam exists. When the
     * V005/V006 service is not open it fills the beta layout. Otherwise it shows the first product
     * schedule in the alert card, or hides the card when there are no schedules.
     */
    private void refreshAlertService() {
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() != 3_0){
            return;
        }
        if (DeviceManager.getInstance().getDsCamList().size() == 0){
            return;
        }
        if (!IapManager.getInstance().isDsCamV005V006ServiceOpen()){
            // This branch makes the beta layout visible, and nothing in this method hides it
            // again.
            ConstraintLayout layoutServiceBeta = llRoot.findViewById(R.id.layout_alert_service_beta);
            layoutServiceBeta.setVisibility(View.VISIBLE);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The description is two differently styled segments joined by one space.
            ssb.append((TextFormatter.format(getContext(), StringUtils.s(getResources().getString(R.string.iap_cloud_storage_service_is_on)),  R.style.iAPCurrentPlanDes1))).append(" ");
            ssb.append((TextFormatter.format(getContext(), StringUtils.s(getResources().getString(R.string.iap_free_trial)),  R.style.iAPCurrentPlanDes2)));
            LocalTextView tvDesc = layoutServiceBeta.findViewById(R.id.tv_current_subs_plan);
            tvDesc.setText(ssb);

            LocalCustomButton tvDetail =  layoutServiceBeta.findViewById(R.id.btn_change_subs_plan);
            tvDetail.setLocalText(getString(R.string.iap_what_is_cloud_storage));
            // Each refresh attaches a new listener, which replaces the one set before.
            layoutServiceBeta.findViewById(R.id.btn_change_subs_plan).setOnClickListener(new IPCSosRecordList2Fragment$5(this));
        }else{
            // 显示alert的服务
            int planCount = IapManager.getInstance().getProductSchedules().size();
            // With no schedules the card is hidden, and none of its click listeners are set.
            if (planCount == 0){
                llAlertService.setVisibility(View.GONE);
                return;
            }else{
                llAlertService.setVisibility(View.VISIBLE);
                // show first plan in alert service
                llAlertService.setOnClickListener(new IPCSosRecordList2Fragment$6(this));
                btnManage.setOnClickListener(new IPCSosRecordList2Fragment$7(this));
                // plan name
                ServiceCardItemModel showPlan = IapManager.getInstance().getProductSchedules("").get(0);
                // Family plans show the shared family-service string instead of the plan's own
                // name. The date text and its color come from the plan, and the expired icon is
                // shown only when isExpired is true.
                llAlertService.findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
                ((LocalTextView) llAlertService.findViewById(R.id.tv_name)).setLocalText(showPlan.isFamilyService() ? getString(R.string.family_service) : showPlan.getName());
                ((TextView) llAlertService.findViewById(R.id.tv_des)).setText(showPlan.getServiceDateText(getContext()));// sub text
                ((TextView) llAlertService.findViewById(R.id.tv_des)).setTextColor(showPlan.getServiceDateTextColor(getContext()));
                ((ImageView) llAlertService.findViewById(R.id.iv_expired)).setVisibility(showPlan.isExpired() ?  View.VISIBLE : View.GONE);
                // With two or more plans the card gets 10dp of top padding. With exactly one plan
                // the padding is left as it was before.
                if (planCount > 1){
                    llAlertService.setPadding(0, DensityUtils.dp2px(getContext(), 10), 0, 0);
                }
            }
        }
    }

    /**
     * Pull-down refresh does nothing here, so only pull-up load-more fetches data.
     */
    private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // The cursor comes from the last item now shown. For example, 20 loaded records whose
            // last has recordtime T send T, while an empty list sends -1.
            if (recordAdapter.getData() != null && recordAdapter.getData().size() > 0) {
                lastRecordTime = recordAdapter.getData().get(recordAdapter.getData().size()-1).getRecordtime();
            } else {
                lastRecordTime = -1;
            }
            DinHome.getInstance().getMotionDetectionRecordList(HomeManager.getInstance().getCurrentHome().getHomeID(), eventTypes, lastRecordTime, pageSize, new IDefaultCallBack2<IPCMotionDetectionRecordResponse>() {
                @Override
                public void onSuccess(IPCMotionDetectionRecordResponse data) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    if (IPCSosRecordList2Fragment.this.isAdded() && getMainActivity().isCommonFragmentExist(SosRecordListFragment.class.getName())) {
                        // Status 1 appends the page and finishes with 0. Any other status finishes
                        // with 1 and a delayed hide, the same way onError does.
                        if (data.getStatus() == 1) {
                            recordAdapter.getData().addAll(data.getResult());
                            if (recordAdapter.getData().size() > 0) {
                                listviewEmpty.setVisibility(View.GONE);
                            } else {
                                listviewEmpty.setVisibility(View.VISIBLE);
                            }
                            recordAdapter.notifyDataSetChanged();
                            pullToRefreshLayout.setDelayHide(false);
                            pullToRefreshLayout.loadmoreFinish(0);
                        } else {
                            pullToRefreshLayout.setDelayHide(true);
                            pullToRefreshLayout.loadmoreFinish(1);
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Views are changed only while the fragment is attached, so a reply that
                    // arrives after the user has left is ignored.
                    if (IPCSosRecordList2Fragment.this.isAdded() && getMainActivity().isCommonFragmentExist(SosRecordListFragment.class.getName())) {
                        pullToRefreshLayout.setDelayHide(true);
                        pullToRefreshLayout.loadmoreFinish(1);
                    }
                }
            });
        }
    };

    /**
     * Deletes one record after the user confirms. The event id at pos is read when OK is pressed,
     * and the local removal uses the same index once the server call succeeds. Load-more only
     * appends at the end, so an append in between leaves that index pointing at the same record.
     */
    private void confirmDeleteRecord(final int pos) {
        ConfirmDialog.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new ConfirmDialog.OkClickListener() {
                    @Override
                    public void onOkClick() {
                        showTimeOutLoadinFramgmentWithErrorAlert();
                        DinHome.getInstance().deleteMotionDetectionRecord(HomeManager.getInstance().getCurrentHome().getHomeID(), Collections.singletonList(recordAdapter.getData().get(pos).getEvent_id()), new IDefaultCallBack() {
                            @Override
                            public void onSuccess() {
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                if (IPCSosRecordList2Fragment.this.isAdded() && getMainActivity().isCommonFragmentExist(SosRecordListFragment.class.getName())) {
                                    recordAdapter.getData().remove(pos);
                                    recordAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                // The loading dialog is closed on both outcomes, but the error
                                // toast shows only while the fragment is still attached.
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                if (IPCSosRecordList2Fragment.this.isAdded() && getMainActivity().isCommonFragmentExist(SosRecordListFragment.class.getName())) {
                                    showErrorToast();
                                }
                            }
                        });
                    }
                }).preBuilder().show();

    }

    /**
     * Chooses the value passed to IapRootActivity. With no DsCam it passes 1, when the service is
     * not open it passes 2, and otherwise it calls requestGetServerIpc first and passes 3. The
     * camera check comes first, so with no cameras the result is 1 whatever the service state.
     */
    public void clickCurrentPlanCard() {
        if (DeviceManager.getInstance().getDsCamList().size() == 0){
            IapRootActivity.start(getDelegateActivity(), 1);
            return;
        }
        if (!IapManager.getInstance().isDsCamV005V006ServiceOpen()){
            IapRootActivity.start(getDelegateActivity(), 2);
            return;
        }
        getMainActivity().requestGetServerIpc();
        IapRootActivity.start(getDelegateActivity(),3);
    }


    /**
     * initData runs here, after ButterKnife binding, because it uses the bound views. The adapter
     * starts with null data until onFinishAnim sets a page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ipc_sos_list_layout2, container, false);
        unbinder = ButterKnife.bind(this, view);
        recordAdapter = new IpcSosRecordList2Adapter(getDelegateActivity(), null);
        ipcSosRecordListview.setAdapter(recordAdapter);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // EventBus refuses to register the same subscriber twice, so initData must run only once
        // for each view, and onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        ipcSosRecordListview.setIsCanPullUp(true);
        ipcSosRecordPulllayout.setOnRefreshListener(refreshListener);
        ipcSosRecordListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Exits early while no row is laid out yet.
                if (ipcSosRecordListview == null || ipcSosRecordListview.getLastVisiblePosition() == -1) {
                    return;
                }
                // Pull-up is allowed only when the last adapter row is visible and its bottom fits
                // inside the list. For example, with 20 rows, last visible position 19 and a
                // bottom of 1500 in a list 1600 tall, pull-up is enabled, while a bottom of 1650
                // disables it.
                if (ipcSosRecordListview.getLastVisiblePosition() == ipcSosRecordListview.getAdapter().getCount() - 1) {
                    if (ipcSosRecordListview.getChildAt(ipcSosRecordListview.getChildCount() - 1).getBottom() <= ipcSosRecordListview.getHeight()) {
                        ipcSosRecordListview.setIsCanPullUp(true);
                    } else {
                        ipcSosRecordListview.setIsCanPullUp(false);
                    }
                } else {
                    ipcSosRecordListview.setIsCanPullUp(false);
                }
            }
        });
        // Each row's swipe menu has a single delete item, so menu index 0 is always delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.colorDelete);
                deleteItem.setWidth(DensityUtil.dip2px(getActivity(), 90));
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitle(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete)));
                menu.addMenuItem(deleteItem);
            }
        };
        ipcSosRecordListview.setMenuCreator(creator);
        ipcSosRecordListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        ipcSosRecordListview.setCloseInterpolator(new BounceInterpolator());
        ipcSosRecordListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0: {
                        confirmDeleteRecord(position);
                    }
                    break;
                }
                return false;
            }
        });
        listviewEmpty.setLocalText(getResources().getString(R.string.ipc_sos_record_empty));
        listviewEmpty.setVisibility(View.GONE);
        // The listener is registered before the fetch, so the fetch's update reaches
        // refreshAlertService. Schedules that are already cached are drawn right away.
        IapManager.getInstance().registerProductSchedulesListener(planUpdateListener);
        IapManager.getInstance().fetchProductSchedules("");
        if (IapManager.getInstance().getProductSchedules().size() > 0){
            refreshAlertService();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations from initData before unbinding, so no later event or schedule
        // update reaches views that are gone.
        EventBus.getDefault().unregister(this);
        IapManager.getInstance().unregisterProductSchedulesListener(planUpdateListener);
        unbinder.unbind();
    }

    /**
     * Loads the first page after the enter animation, using lastRecordTime, which is -1 unless
     * load-more has already run. setData replaces the list instead of appending to it, and a
     * failure only closes the loading dialog.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        showTimeOutLoadinFramgmentWithErrorAlert();
        DinHome.getInstance().getMotionDetectionRecordList(HomeManager.getInstance().getCurrentHome().getHomeID(), eventTypes, lastRecordTime, pageSize, new IDefaultCallBack2<IPCMotionDetectionRecordResponse>() {
            @Override
            public void onSuccess(IPCMotionDetectionRecordResponse data) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (IPCSosRecordList2Fragment.this.isAdded() && getMainActivity().isCommonFragmentExist(SosRecordListFragment.class.getName())) {
                    if (data.getStatus() == 1) {
                        recordAdapter.setData(data.getResult());
                        recordAdapter.notifyDataSetChanged();
                        if (recordAdapter.getData().size() > 0) {
                            listviewEmpty.setVisibility(View.GONE);
                        } else {
                            listviewEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
            }
        });
    }


    @OnItemClick(R.id.ipc_sos_record_listview)
    public void toItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores true under the record's event id, then refreshes the list so rows redraw with
        // that value before the player opens.
        KeyValueStore.Put(recordAdapter.getData().get(position).getEvent_id(), true);
        recordAdapter.notifyDataSetChanged();
        IPCZaltaTecMotionRecordIJKPlayerActivity2.start(getDelegateActivity(), recordAdapter.getData().get(position).getEvent_id(), recordAdapter.getData().get(position).getIpcId(), recordAdapter.getData().get(position).getProvider(), recordAdapter.getData().get(position).getIpcname());
        getMainActivity().setNotNeedToLogin(true);
    }


    /**
     * The schedule listener is created here. Its field at the end of the class has no initializer,
     * so this assignment is not overwritten.
     */
    public IPCSosRecordList2Fragment() {
        planUpdateListener = new IapManager.ProductScheduleListener() {
            @Override
            public void onUpdate(List<ServiceCardItemModel> serviceCardItemModels) {
                refreshAlertService();
            }
        };
    }

    /**
     * Creates the fragment without an arguments Bundle.
     */
    public static IPCSosRecordList2Fragment newInstance(){
        IPCSosRecordList2Fragment fragment = new IPCSosRecordList2Fragment();
        return fragment;
    }

    private IapManager.ProductScheduleListener planUpdateListener;

    /**
     * Runs on the main thread, so refreshAlertService can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertServicePlanUpdateEvent event) {
        refreshAlertService();
    }
}
