/*
 * Shows a device's motion-recording list, loaded from the server in pages keyed by record time,
 * with swipe-to-delete and tap-to-play. onFinishAnim requests the first page and replaces the
 * adapter's data. Pulling up past the end calls onLoadMore, which sends the last loaded record's
 * time as the cursor and appends the next batch. Tapping a row asks the server for an access URL
 * and opens the player activity with it, while swiping left offers a delete that a dialog must
 * confirm. recordCall holds the latest list request so onDestroyView can cancel it before the
 * views are unbound.
 */
package com.syvazo.module.settting.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.syvazo.model.IPCSosRecord;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.IpcSosRecordListAdapter;
import com.syvazo.ui.IPCSosRecordListView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PullToRefreshLayout;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment screen for the record list. ButterKnife injects its views in onCreateView and clears
 * them in onDestroyView, so every view field is null outside that window.
 */
public class IPCSosRecordListFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left)
    ImageView commonBarLeft;
    @BindView(R.id.common_title_bar)
    RelativeLayout commonTitleBar;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.ipc_sos_record_listview)
    IPCSosRecordListView ipcSosRecordListview;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loading_icon_2)
    ImageView loadingIcon2;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @BindView(R.id.ipc_sos_record_pulllayout)
    PullToRefreshLayout ipcSosRecordPulllayout;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;

    /**
     * Handle returned by ButterKnife.bind; calling unbind on it in onDestroyView nulls every
     * injected view.
     */
    private Unbinder unbinder;
    /**
     * Paging cursor: the record time of the last loaded entry, or -1 when the list was empty at
     * the last load-more. It persists between calls, so onFinishAnim sends whatever value the last
     * load-more left, or -1 if none ran.
     */
    private long currentTime = -1;
    /**
     * Starts with null data and is filled by setData after the first successful response;
     * load-more appends to the list it returns.
     */
    private IpcSosRecordListAdapter recordAdapter;

    public static IPCSosRecordListFragment newInstance() {
        return new IPCSosRecordListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ipc_sos_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter is created with no data, so no rows appear until onFinishAnim's request
        // succeeds.
        recordAdapter = new IpcSosRecordListAdapter(getDelegateActivity(), null);
        ipcSosRecordListview.setAdapter(recordAdapter);
        // initData touches the bound views, so it must run after ButterKnife.bind.
        initData();
        return view;
    }

    /**
     * Most recent list request; each page request overwrites it, so onDestroyView cancels only the
     * latest one.
     */
    private Call<IPCSosRecord> recordCall;

    private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        // Pull-down refresh does nothing; only pull-up paging is handled.
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Cursor example: if the adapter holds three records and the last has record time
            // 1500, the request is sent with currentTime 1500; with no data, -1 is sent.
            if (recordAdapter.getData() != null && recordAdapter.getData().size() > 0) {
                currentTime = recordAdapter.getData().get(recordAdapter.getData().size() - 1).getRecordtime();
            } else {
                currentTime = -1;
            }
            recordCall = ApiProvider.getApi().getIPCZaltaTecMotionRecordCall(CommonDataUtil.getInstance().getCurrentDeviceId(), currentTime);
            recordCall.enqueue(new Callback<IPCSosRecord>() {
                @Override
                public void onResponse(Call<IPCSosRecord> call, Response<IPCSosRecord> response) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();

                    IPCSosRecord body = response.body();
                    if (body.getStatus() == 1) {
                        // Appends the new page to the adapter's existing list instead of replacing
                        // it, so earlier pages stay in place.
                        recordAdapter.getData().addAll(body.getResult());
                        if (recordAdapter.getData().size() > 0) {
                            listviewEmpty.setVisibility(View.GONE);
                        } else {
                            listviewEmpty.setVisibility(View.VISIBLE);
                        }
                        recordAdapter.notifyDataSetChanged();
                        // On success the loading footer hides without delay and loading finishes
                        // with state 0; the failure branch below uses a delayed hide and state 1.
                        pullToRefreshLayout.setDelayHide(false);
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }

                @Override
                public void onFailure(Call<IPCSosRecord> call, Throwable t) {
                    // On failure the footer stays visible briefly through a delayed hide, and
                    // loading finishes with state 1.
                    pullToRefreshLayout.setDelayHide(true);
                    pullToRefreshLayout.loadmoreFinish(1);
                }
            });
        }
    };

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.device_ipc_motion_record));
        // Pull-up starts enabled; the scroll listener then recomputes it on every scroll.
        ipcSosRecordListview.setIsCanPullUp(true);
        ipcSosRecordPulllayout.setOnRefreshListener(refreshListener);
        ipcSosRecordListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A last visible position of -1 means no row is laid out yet, so there is no last
                // child to measure.
                if (ipcSosRecordListview == null || ipcSosRecordListview.getLastVisiblePosition() == -1) {
                    return;
                }
                // Pull-up is allowed only when the last adapter row is visible and its bottom edge
                // lies within the list's height, meaning the list is scrolled fully to the end.
                // Example: 12 rows, last visible position 11, last child bottom 960 and list
                // height 960 gives true; a bottom of 1000 gives false.
                if (ipcSosRecordListview.getLastVisiblePosition() == ipcSosRecordListview.getAdapter().getCount() - 1 && ipcSosRecordListview.getChildAt(ipcSosRecordListview.getChildCount() - 1).getBottom() <= ipcSosRecordListview.getHeight()) {
                    ipcSosRecordListview.setIsCanPullUp(true);
                } else {
                    ipcSosRecordListview.setIsCanPullUp(false);
                }
            }
        });

        // Adds a single delete item to each swiped row, 90dp wide with a white title of size 13;
        // it becomes menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                int color = Color.WHITE;
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.text_red_3);
                deleteItem.setWidth(DensityUtils.dip2px(getActivity(), 90));
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(color);
                deleteItem.setTitle(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete)));
                menu.addMenuItem(deleteItem);

            }
        };
        ipcSosRecordListview.setMenuCreator(creator);
        // Rows reveal the menu only when swiped left.
        ipcSosRecordListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        //设置回弹器
        ipcSosRecordListview.setCloseInterpolator(new BounceInterpolator());

        ipcSosRecordListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete button.
                switch (index) {
                    case 0:
                        deleteRecord(position);
                        break;
                }
                // Returning false lets the list close the opened menu after the click.
                return false;
            }
        });
        listviewEmpty.setLocalText(getResources().getString(R.string.ipc_sos_record_empty));
        // The empty hint stays visible until a successful load reports at least one record.
        listviewEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 删除运动录像记录
     */
    private void deleteRecord(final int position) {
        // Asks for confirmation first. Only when OK is pressed is the delete request sent, with
        // the record id at position and the current device token.
        AlertDialog2.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new AlertDialog2.OnOkClickListener() {
            @Override
            public void onOkClick() {
                showTimeOutLoadinFramgmentWithErrorAlert();
                ApiProvider.getApi().getDeleteIPCZaltaTecMotionRecord(recordAdapter.getData().get(position).getId(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        // The row is removed locally once the server answers, without reloading
                        // the list.
                        recordAdapter.getData().remove(position);
                        recordAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        // On a network failure the row is kept and an error toast is shown.
                        showErrorToast();
                    }
                });
            }
        }).preBuilder().show();
    }

    /**
     * Runs when the fragment's entry animation finishes: it shows the loading overlay and loads
     * the first page, replacing whatever the adapter held.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        showTimeOutLoadinFramgmentWithErrorAlert();
        recordCall = ApiProvider.getApi().getIPCZaltaTecMotionRecordCall(CommonDataUtil.getInstance().getCurrentDeviceId(), currentTime);
        recordCall.enqueue(new Callback<IPCSosRecord>() {
            @Override
            public void onResponse(Call<IPCSosRecord> call, Response<IPCSosRecord> response) {
                closeTimeOutLoadinFramgmentWithErrorAlert();

                IPCSosRecord body = response.body();
                if (body.getStatus() == 1) {
                    // setData replaces the whole list, unlike onLoadMore, which appends.
                    recordAdapter.setData(body.getResult());
                    recordAdapter.notifyDataSetChanged();
                    if (recordAdapter.getData().size() > 0) {
                        listviewEmpty.setVisibility(View.GONE);
                    } else {
                        listviewEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<IPCSosRecord> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // A call cancelled by onDestroyView also lands here; this check skips the toast in
                // that case.
                if (!call.isCanceled()) {
                    showErrorToast();
                }
            }
        });
    }

    /**
     * Row tap: fetches a playback URL for that record from the server before opening the player.
     */
    @OnItemClick(R.id.ipc_sos_record_listview)
    public void toItemClick(AdapterView<?> parent, View view, final int position, long id) {
        showTimeOutLoadinFramgmentWithErrorAlert();
        ApiProvider.getApi().getIPCZaltaTecMotionRecordAccessUrl(CommonDataUtil.getInstance().getCurrentDeviceId(), recordAdapter.getData().get(position).getId()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                StringResponseEntry body = response.body();
                // The player opens only when the status is 1 and the URL is non-empty; otherwise
                // the user sees an error toast.
                if (body.getStatus() == 1 && !TextUtils.isEmpty(body.getResult())) {
                    // Stores true under the record's id in preferences, then redraws the list.
                    PreferenceUtil.Put(recordAdapter.getData().get(position).getId(), true);
                    recordAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(getDelegateActivity(), IPCZaltaTecMotionRecordIJKPlayerActivity.class);
                    // The player receives the URL under "url" and the camera name under "ipcname".
                    intent.putExtra("url", body.getResult());
                    intent.putExtra("ipcname", recordAdapter.getData().get(position).getIpcname());
                    startActivity(intent);
                    getMainActivity().setNotNeedToLogin(true);
                } else {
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

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    /**
     * Cancels the latest list request first, so its onFailure sees isCanceled. unbind comes last
     * and nulls every bound view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recordCall != null) {
            recordCall.cancel();
        }
        unbinder.unbind();

    }
}
