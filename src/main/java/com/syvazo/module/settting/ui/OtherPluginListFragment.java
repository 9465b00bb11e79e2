/*
 * Shows a swipeable list of the current device's plugins, fetched from the server in onFinishAnim,
 * with a swipe-out delete and tap-to-rename. Deleting has two phases: onOkClick sends the delete
 * command and records its id and row in messageId and messageIndex. The row is removed only when a
 * DELETE_PLUGIN DeviceResultEvent with the same messageId and status 1 arrives on the EventBus.
 * toChangePlugName also sets messageIndex, so PlugsNameChangeEvent and DeletePlugin events act on
 * whichever row was last tapped or confirmed. The bus is registered in onCreateView and
 * unregistered in onDestroyView, which also cancels a pending list request.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.DeletePlugin;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.PlugsData;
import com.syvazo.model.PlugsNameChangeEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.SimplePlugsItem;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppInitializer;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherPluginListFragment extends BaseFragment {

    /**
     * Kept so onDestroyView can cancel a list request that is still in flight.
     */
    private Call<CategoryPlugsEntry> categoryCall;
    /**
     * Id of the last delete command sent; it is compared with incoming DeviceResultEvent ids so
     * results for other commands are ignored.
     */
    private String messageId;
    /**
     * Row position shared by delete confirmation and rename; every event handler below reads it as
     * the row to update.
     */
    private int messageIndex;
    /**
     * Rows built by loadPlugs; list click positions and swipe menu positions index straight into
     * it.
     */
    private ArrayList<PlugsData> mData;
    private SimplePlugsItem plugsAdapter;
    /**
     * Holds the last response that contained at least one plugin.
     */
    private CategoryPlugsEntry categoryEntry;

    @BindView(R.id.smart_plugs_list)
    SwipeMenuListView smartPlugsList;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.smart_list_bottom_line)
    ImageView smartListBottomLine;
    @BindView(R.id.smart_list_bottom_goto)
    ImageView smartListBottomGoto;
    @BindView(R.id.smart_list_bottom_btn)
    RelativeLayout smartListBottomBtn;
    @BindView(R.id.smart_list_bottom_text)
    LocalTextView smartListBottomText;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    @BindView(R.id.smart_list_bottom_left_icon)
    ImageView smartListBottomLeftIcon;
    private Unbinder unbinder;

    /**
     * The title travels in the arguments bundle under "title" so initData can read it back after
     * recreation.
     */
    public static OtherPluginListFragment newInstance(String title){
        OtherPluginListFragment fragment = new OtherPluginListFragment();
        Bundle bundle= new Bundle();
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.smart_list_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The loader shown here is closed by loadPlugs' callbacks.
        showBlueTimeOutLoadinFramgment();
        initData();
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced for each view.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getArguments().getString("title"));
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        // Every row gets exactly one swipe item, the delete button, so menu index 0 in the click
        // listener below always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.colorDelete);
                // 90 dp converted to pixels for the current screen density.
                deleteItem.setWidth(DensityUtils.dip2px(getActivity(), 90));
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitle(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete)));
                menu.addMenuItem(deleteItem);


            }
        };

        smartPlugsList.setMenuCreator(creator);
        smartPlugsList.setSwipeDirection(1);

        smartPlugsList.setCloseInterpolator(new BounceInterpolator());

        smartPlugsList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        showDeleteConfirm(position);
                        break;
                }
                // Returning false lets the list close the swipe menu after the tap.
                return false;
            }
        });


    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // Fetching starts here rather than in onCreateView, and each call rebuilds the list from
        // scratch.
        loadPlugs();
    }

    private void showDeleteConfirm(final int position) {
        AlertDialog2.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new AlertDialog2.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        showLoadingFragment(0,"");
                        // The id and position are saved before sending so the DeviceResultEvent
                        // handler can recognise this command's result and know which row to
                        // remove.
                        messageId = MessageIdUtil.getMessageId();
                        messageIndex=position;
                        ApiProvider.getApi().getDeleteOtherPlugsCmdCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                                messageId, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), mData.get(position).getPlugId())
                                .enqueue(new Callback<StringResponseEntry>() {
                                    @Override
                                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                        // The HTTP reply only acknowledges the command; the row
                                        // stays until the matching DeviceResultEvent arrives, so a
                                        // timeout loader with an error alert is shown meanwhile.
                                        // On failure the loader just closes and the list is
                                        // unchanged.
                                        showTimeOutLoadinFramgmentWithErrorAlert();

                                    }

                                    @Override
                                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                        closeLoadingFragment();
                                    }
                                });
                    }
                })
                .preBuilder().show();

    }

    private void loadPlugs() {
        // A new list and adapter on each call, so a reload replaces the rows rather than appending
        // duplicates.
        mData = new ArrayList<>();
        plugsAdapter = new SimplePlugsItem(getActivity(), mData);
        smartPlugsList.setAdapter(plugsAdapter);
        categoryCall = ApiProvider.getApi().getCategoryPlugsCallV3(CommonDataUtil.getInstance().getCurrentDeviceId(), 20);
        categoryCall.enqueue(new Callback<CategoryPlugsEntry>() {
            @Override
            public void onResponse(Call<CategoryPlugsEntry> call, Response<CategoryPlugsEntry> response) {
                CategoryPlugsEntry ce = response.body();
                // isAdded stops a late reply from touching views after the fragment is detached. A
                // null body, result or datas leaves the list as it is, but the loader is still
                // closed below.
                if (isAdded() && ce != null && ce.getResult() != null && ce.getResult().getDatas() != null) {
                    for (int i = 0; i < ce.getResult().getDatas().size(); i++) {
                        // Each server entry is copied into one PlugsData, so three entries give
                        // three rows in server order.
                        PlugsData pd = new PlugsData();
                        pd.setName(ce.getResult().getDatas().get(i).getName()).setPlugId(ce.getResult().getDatas().get(i).getId())
                                .setSirenData(ce.getResult().getDatas().get(i).getSiren_setting()).setPlugin_item_sub_category(ce.getResult().getDatas().get(i).getPlugin_item_sub_category())
                                .setPlugin_item_decode_id(ce.getResult().getDatas().get(i).getPlugin_item_decode_id());
                        pd.setLighteffect(ce.getResult().getDatas().get(i).isLighteffect());
                        mData.add(pd);
                    }
                    // An empty result shows the empty text; a non-empty one hides it and the
                    // bottom button.
                    if(mData.size()<=0){
                        listviewEmpty.setVisibility(View.VISIBLE);
                    }else{
                        listviewEmpty.setVisibility(View.GONE);
                        categoryEntry=ce;
                        smartListBottomBtn.setVisibility(View.GONE);
                    }

                    plugsAdapter.notifyDataSetChanged();
                }
                // Runs on every response, including those skipped by the guard, so the loader
                // never stays up.
                closeLoadingFragment();
            }

            @Override
            public void onFailure(Call<CategoryPlugsEntry> call, Throwable t) {
                closeLoadingFragment();
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @OnItemClick(R.id.smart_plugs_list)
    public void toChangePlugName(int index) {
        // Remembering the index lets the PlugsNameChangeEvent and DeletePlugin posted from the
        // editor find this row.
        messageIndex = index;
        AppInitializer.getInstance().toModifyNotOfficalPlugsNameFragment(mData.get(index).getName(), mData.get(index).getPlugId(),mData.get(index).getPlugin_item_sub_category(), mData.get(index).getSirenData(), mData.get(index).isLighteffect());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding keeps event handlers from running against cleared view
        // fields.
        EventBus.getDefault().unregister(this);
        if (categoryCall != null) {
            // Cancelling keeps a late reply from updating a view that is being torn down.
            categoryCall.cancel();
        }
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        if ("DELETE_PLUGIN".equals(event.getCmdType())) {
            // Results for other commands, including earlier deletes, are ignored.
            if (event.getMessageId().equals(messageId)) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // For any other status the loader is still closed and the row kept.
                if ((event.getStatus() == 1)) {
                    plugsAdapter.remove(messageIndex);
                }
                if(mData.size()<=0){
                    listviewEmpty.setVisibility(View.VISIBLE);
                }else{
                    listviewEmpty.setVisibility(View.GONE);
                }
                plugsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlugsNameChangeEvent event) {

        // Uses messageIndex from the last row tap, so the new name goes to the row whose editor
        // was opened.
        plugsAdapter.changeName(messageIndex, event.getName());
    }

    /** A delete made in the accessory editor opened from this list's row. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletePlugin event) {
        // Checking both the bounds and the plug id means a stale index removes nothing rather than
        // the wrong row. For example, messageIndex 3 with only 3 rows fails the first test.
        if (messageIndex < mData.size() && mData.get(messageIndex).getPlugId().equals(event.getId())) {
            plugsAdapter.remove(messageIndex);
            if(mData.size()<=0){
                listviewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

}
