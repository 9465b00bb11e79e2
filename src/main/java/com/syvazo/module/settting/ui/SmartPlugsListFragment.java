/*
 * Shows the current device's smart plugs in a grid, lets the user switch each plug on or off, and
 * in edit mode opens an editor for one plug. `onCreateView` binds the views, runs `initData` to
 * set texts and the tap handler, then registers for EventBus events. After the entry animation,
 * `loadPlugs` creates `mData` and the adapter and requests the plug list. A toggle marks its plug
 * as loading until a `SET_SMART_PLUG_ENABLE` event or a network failure clears the flag.
 * `messageIndex` remembers which row was opened for editing, so that name-change and delete events
 * know which row to update.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.DeletePlugin;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.PlugsNameChangeEvent;
import com.syvazo.model.SmartPlugsData;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.SmartPlugsGridItem;
import com.syvazo.ui.LineGridView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartPlugsListFragment extends BaseFragment {

    /**
     * Created in `loadPlugs`, so it is null, like `gridAdapter`, until the entry animation has
     * finished.
     */
    private ArrayList<SmartPlugsData> mData;

    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    @BindView(R.id.smart_plugs_list)
    LineGridView smartPlugsList;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    @BindView(R.id.smart_plugin_finish)
    LocalTextView smartPluginFinish;

    private SmartPlugsGridItem gridAdapter;
    private Unbinder unbinder;
    /**
     * Held so `onDestroyView` can cancel the plug-list request.
     */
    private Call<CategoryPlugsEntry> categoryCall;
    /**
     * Position of the row last opened in the editor, read by the name-change and delete event
     * handlers.
     */
    private int messageIndex;

    public static SmartPlugsListFragment newInstance() {
        return new SmartPlugsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.smart_plugin_list_layout, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        initData();
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void initData() {
        super.initData();
        // The loading indicator shown here is closed by either callback in `loadPlugs`.
        showBlueTimeOutLoadinFramgment();
        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_smart_plug));
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        smartPluginFinish.setLocalText(getResources().getString(R.string.smart_plugin_edit_finish));

        smartPlugsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions at or past the data size carry no plug and are ignored.
                if (position >= mData.size()) {
                    return;
                }
                // In edit mode a tap opens the editor for that plug and also leaves edit mode,
                // swapping the finish text back for the right bar button.
                if (gridAdapter.isEditMode()) {
                    messageIndex = position;
                    ModifyPlugsFragment editFrag = ModifyPlugsFragment.newInstance(mData.get(position).getName(), mData.get(position).getPlugId(), false, true, true, false);
                    getDelegateActivity().addCommonFragment(editFrag);
                    gridAdapter.setEditMode(false);
                    gridAdapter.notifyDataSetChanged();
                    smartPluginFinish.setVisibility(View.GONE);
                    commonBarRight.setVisibility(View.VISIBLE);
                    return;
                }

                // A plug with a request still pending ignores further taps.
                if (mData.get(position).isLoading()) {
                    return;
                }
                // Sends the opposite of the current state: an open plug sends 0 and a closed one
                // sends 1.
                int isOpen = mData.get(position).getIsOpen() ? 0 : 1;
                // The flag is set before the request. `onResponse` leaves it alone, so after a
                // successful reply the row stays loading until the matching
                // `SET_SMART_PLUG_ENABLE` event arrives.
                mData.get(position).setIsLoading(true);
                gridAdapter.notifyDataSetChanged();
                ApiProvider.getApi()
                        .getSmartPlugsStatusChangeCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), mData.get(position).getPlugId()
                                , isOpen)
                        .enqueue(new Callback<StringResponseEntry>() {
                            @Override
                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                            }

                            @Override
                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                mData.get(position).setIsLoading(false);
                                gridAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });

        // The grid shows `listviewEmpty` whenever its adapter has no items.
        smartPlugsList.setEmptyView(listviewEmpty);

    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        loadPlugs();
    }

    private void loadPlugs() {
        // Each load starts from a fresh list and a new adapter built over it.
        mData = new ArrayList<>();
        gridAdapter = new SmartPlugsGridItem(getActivity(), mData);
        smartPlugsList.setAdapter(gridAdapter);

        categoryCall = ApiProvider.getApi().getCategoryPlugsCallV3(CommonDataUtil.getInstance().getCurrentDeviceId(), 3);
        categoryCall.enqueue(new Callback<CategoryPlugsEntry>() {
            @Override
            public void onResponse(Call<CategoryPlugsEntry> call, Response<CategoryPlugsEntry> response) {
                CategoryPlugsEntry entry = response.body();
                // Rows are built only if the fragment is still attached and the body holds a
                // result.
                if (isAdded() && entry != null && entry.getResult() != null) {
                    if (entry.getResult().getDatas() != null) {
                        for (int i = 0; i < entry.getResult().getDatas().size(); i++) {
                            SmartPlugsData data = new SmartPlugsData();
                            data.setName(entry.getResult().getDatas().get(i).getName())
                                    .setIsOpen(entry.getResult().getDatas().get(i).isEnable())
                                    .setPlugId(entry.getResult().getDatas().get(i).getId());
                            // A plug with no name gets its type string, an underscore and its id;
                            // if the type lookup gave "Plug" for id "7f", the name is "Plug_7f".
                            if (TextUtils.isEmpty(data.getName())) {
                                data.setName(StringUtils.safeString(CommonDataUtil.getInstance().getSTypeByID(data.getPlugId())) + "_" + data.getPlugId());
                            }
                            mData.add(data);
                        }
                        gridAdapter.notifyDataSetChanged();
                    }

                }

                // The edit button shows only when there are plugs and permission is 30; INVISIBLE
                // hides it but keeps its space in the bar.
                if (mData.size() > 0 && 30 == CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission()) {
                    commonBarRight.setVisibility(View.VISIBLE);
                } else {
                    commonBarRight.setVisibility(View.INVISIBLE);
                }
                // Runs on every response, whether or not rows were added.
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

    @OnClick({R.id.common_bar_right, R.id.smart_plugin_finish})
    public void tiggerEdit() {
        // Flips edit mode: the finish text and the right bar icon swap visibility, and the adapter
        // redraws in the new mode.
        if (gridAdapter.isEditMode()) {
            smartPluginFinish.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.VISIBLE);
            gridAdapter.setEditMode(false);
            gridAdapter.notifyDataSetChanged();
        } else {
            smartPluginFinish.setVisibility(View.VISIBLE);
            commonBarRight.setVisibility(View.GONE);
            gridAdapter.setEditMode(true);
            gridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters first so no event handler runs against views that are about to be unbound.
        EventBus.getDefault().unregister(this);
        if (categoryCall != null) {
            categoryCall.cancel();
        }
        // Unbinding comes last, after every step that may still use the bound views.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Removes the first row whose plug id equals "pluginid" in the event's JSON result; no
        // match leaves the list unchanged.
        if ("DELETE_PLUGIN".equals(event.getCmdType())) {
            try {
                JSONObject json = new JSONObject(event.getReslut());
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getPlugId().equals(JsonUtils.getString(json, "pluginid"))) {
                        gridAdapter.remove(i);
                        break;
                    }
                }

                // Same visibility rule as after loading, re-checked because the list may now be
                // empty.
                if (mData.size() > 0 && 30 == CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission()) {
                    commonBarRight.setVisibility(View.VISIBLE);
                } else {
                    commonBarRight.setVisibility(View.INVISIBLE);
                }

                closeTimeOutLoadinFramgmentWithErrorAlert();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("SET_SMART_PLUG_ENABLE".equals(event.getCmdType())) {
            try {
                JSONObject json = new JSONObject(event.getReslut());
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getPlugId().equals(JsonUtils.getString(json, "pluginid"))) {
                        // An enable value of "1" means open and anything else means closed; the
                        // loading flag is cleared in either case.
                        mData.get(i).setIsOpen("1".equals(JsonUtils.getString(json, "plugin_item_smart_plug_enable")));
                        mData.get(i).setIsLoading(false);
                        gridAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlugsNameChangeEvent event) {
        // Renames the row at `messageIndex` without checking its plug id.
        gridAdapter.changeName(messageIndex, event.getName());
    }

    /** A delete made in the plug editor opened from this list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletePlugin event) {
        // Removes the row only if the index is still in range and still holds the same plug; if a
        // `DELETE_PLUGIN` event already removed it, the ids differ and nothing happens.
        if (messageIndex < mData.size() && mData.get(messageIndex).getPlugId().equals(event.getId())) {
            gridAdapter.remove(messageIndex);
        }
    }
}
