/*
 * Shows the doorbell captures for the current device, fetched page by page from the API through
 * Retrofit, with swipe-left delete and tap-to-view. After the views are bound, initData() sets up
 * the title, the swipe menu and the scroll tracking. onFinishAnim() then creates the backing list
 * and adapter and requests the first page. Later pages come from pull-up, which the scroll
 * listener enables only when the last row is fully shown; the record time of the last loaded item
 * is passed as the lower bound. mData, the adapter and bellCall are shared by these callbacks, and
 * onDestroyView cancels the pending list request before unbinding.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvazo.common.ApiProvider;
import com.syvazo.http.ByteUtils;
import com.syvazo.model.DoorBell;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.DoorBellAdapter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.module.settting.ui.PhotoViewFragment;
import com.syvazo.ui.PullToRefreshLayout;
import com.syvazo.ui.RefrashSwipeListview;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoorBellCapListFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.door_bell_cap_listview)
    RefrashSwipeListview doorbellListview;
    @BindView(R.id.door_bell_pulllayout)
    PullToRefreshLayout doorBellPulllayout;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loading_icon_2)
    ImageView loadingIcon2;
    @BindView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    private Unbinder unbinder;
    /**
     * Created in setupListView, so it stays null until onFinishAnim() has run; the delete,
     * load-more and item-click paths all index into it.
     */
    private ArrayList<DoorBell.ResultBean> mData;
    private DoorBellAdapter adapter;

    /**
     * Holds only the most recent list request, whether first page or later, so that onDestroyView
     * can cancel it.
     */
    private Call<DoorBell> bellCall;


    public static DoorBellCapListFragment newInstance() {
        return new DoorBellCapListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.door_bell_cap_layout, container, false);
        showBlueTimeOutLoadinFramgment();
        // Binding must happen before initData(), which dereferences the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        listviewEmpty.setLocalText(getResources().getString(R.string.door_listview_empty));


        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_doorbell_cap));
        doorBellPulllayout.setOnRefreshListener(refreshListener);

        // Pull-up and the load text both start off. The scroll listener turns pull-up on at the
        // list bottom, and loadFirstPage shows the load text once rows exist.
        doorbellListview.setIsCanPullUp(false);
        doorBellPulllayout.notShowLoadText();


        // The menu holds a single delete item, so the click listener below only handles index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.colorDelete);
                // set item width
                deleteItem.setWidth(DensityUtils.dip2px(getActivity(), 90));
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitle(StringUtils.localize(getResources().getString(R.string.smart_plugs_list_delete)));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        doorbellListview.setMenuCreator(creator);
        doorbellListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        doorbellListview.setCloseInterpolator(new BounceInterpolator());

        doorbellListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        deleteItem(position);
                        break;
                }
                return false;
            }
        });

        doorbellListview.setEmptyView(listviewEmpty);
        doorbellListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (doorbellListview == null) {
                    return;
                }
                // -1 means no row is laid out, as with an empty adapter; the current pull-up
                // setting is then left unchanged.
                if (doorbellListview.getLastVisiblePosition() == -1) {
                    return;
                }

                //                        判断是否滚到最后一行
                if (doorbellListview.getLastVisiblePosition()
                        == doorbellListview.getAdapter().getCount() - 1
                        && doorbellListview.getChildAt(doorbellListview.getChildCount() - 1)
                        .getBottom() <= doorbellListview.getHeight()
                  ) {

                    doorbellListview.setIsCanPullUp(true);
                } else {
                    doorbellListview.setIsCanPullUp(false);
                }


            }
        });
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();

        // List setup and the first request wait until this hook runs instead of happening in
        // onCreateView.
        setupListView();

    }


    /**
     * Asks for confirmation, then sends a delete request with the selected item's id and the
     * device token. position is captured when the dialog is built. On any response, the row at
     * that position is removed from mData and the adapter is refreshed, and the empty view is
     * shown when no rows remain. On failure the list is unchanged and an error toast is shown.
     */
    private void deleteItem(final int position) {

        AlertDialog2.Builder2 builder = AlertDialog2.createBuilder(getDelegateActivity());
        builder.setOk(getResources().getString(R.string.smart_plugs_list_delete_yes));
        builder.setCancel(getResources().getString(R.string.smart_plugs_list_delete_no));
        builder.setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm));
        builder.setOKListener(new AlertDialog2.OnOkClickListener() {
            @Override
            public void onOkClick() {
                showTimeOutLoadinFramgmentWithErrorAlert();
                ApiProvider.getApi().getDeleteDoorBellCapCall(mData.get(position).getId(),
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        mData.remove(position);
                        adapter.setData(mData);
                        adapter.notifyDataSetChanged();
                        if (mData.size() <= 0) {
                            listviewEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }
                });
            }
        }).preBuilder().show();


    }

    /**
     * Starts from an empty list so that the first page is appended into a fresh adapter.
     */
    private void setupListView() {
        mData = new ArrayList<>();
        adapter = new DoorBellAdapter(getActivity(), mData);
        doorbellListview.setAdapter(adapter);
        showTimeOutLoadinFramgment();
        loadFirstPage();


    }


    private void loadFirstPage() {
        // The current time in milliseconds is multiplied by 1,000,000 and passed as the time bound
        // for the first page; for example, 2,000 ms becomes 2,000,000,000.
        long time = System.currentTimeMillis() * 1000000;
        bellCall = ApiProvider.getApi().getDoorBellCapCall(CommonDataUtil.getInstance().getCurrentDeviceId(), time);
        bellCall.enqueue(new Callback<DoorBell>() {
            @Override
            public void onResponse(Call<DoorBell> call, Response<DoorBell> response) {
                DoorBell bellData = response.body();
                // Rows are appended only for a non-empty body. An empty or missing result leaves
                // the empty view showing and the load text hidden, and the loading indicator
                // closes in either case.
                if (bellData != null && bellData.getResult().size() > 0) {
                    mData.addAll(bellData.getResult());
                    adapter.setData(mData);
                    adapter.notifyDataSetChanged();
                    doorBellPulllayout.showLoadText();
                    listviewEmpty.setVisibility(View.GONE);
                }

                closeLoadingFragment();

            }

            @Override
            public void onFailure(Call<DoorBell> call, Throwable t) {
                closeLoadingFragment();

            }
        });

    }


    /**
     * Fetches the records bounded by before and appends any results to the end of mData. The
     * load-more gesture is ended in both outcomes; on failure it ends with state 1 and a delayed
     * hide.
     */
    private void loadDataBefore(long before) {

        bellCall = ApiProvider.getApi().getDoorBellCapCall(CommonDataUtil.getInstance().getCurrentDeviceId(), before);
        bellCall.enqueue(new Callback<DoorBell>() {
            @Override
            public void onResponse(Call<DoorBell> call, Response<DoorBell> response) {
                DoorBell bellData = response.body();

                // An empty page still finishes load-more with state 0, and the loading
                // indicator is closed.
                if (bellData != null && bellData.getResult().size() > 0) {
                    mData.addAll(bellData.getResult());
                    adapter.setData(mData);
                    adapter.notifyDataSetChanged();
                    listviewEmpty.setVisibility(View.GONE);
                }
                doorBellPulllayout.setDelayHide(false);
                doorBellPulllayout.loadmoreFinish(0);
                closeLoadingFragment();

            }

            @Override
            public void onFailure(Call<DoorBell> call, Throwable t) {
                closeLoadingFragment();
                doorBellPulllayout.setDelayHide(true);
                doorBellPulllayout.loadmoreFinish(1);

            }
        });
    }


    /**
     * Pull-down refresh issues no request; only load-more does.
     */
    private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            // The last loaded row's record time becomes the before bound, so each page continues
            // from the end of the previous one; with 20 rows loaded, element 19 supplies it.
            loadDataBefore(mData.get(mData.size() - 1).getRecordtime());
        }
    };


    /**
     * Opens a full-view fragment for the tapped capture. The image path is appended to a fixed
     * host and passed through ByteUtils.privateDownloadUrlWithDeadline before display.
     */
    @OnItemClick(R.id.door_bell_cap_listview)
    public void toView(int position) {
        getMainActivity().addCommonFragment(PhotoViewFragment.newInstance(ByteUtils.privateDownloadUrlWithDeadline("http://s.doorbell.example/" +
                mData.get(position).getImg())));
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling the pending list request stops its callbacks from touching views after
        // unbinding; the delete request is not held in bellCall, so it is not cancelled here.
        if (bellCall != null) {
            bellCall.cancel();
        }

        unbinder.unbind();
    }
}
