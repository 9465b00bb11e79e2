/*
 * Lets the user choose which smart plug a custom remote button controls, from a CategoryPlugsEntry
 * passed in the arguments, and saves the choice. Saving has two phases. toSave sends the selection
 * over HTTP with a new message id and then waits. Success is confirmed only when an EventBus
 * DeviceResultEvent of type "CUSTOMIZE_BUTTON" arrives with that same id; that writes the selected
 * id into the entry and closes the fragment. An HTTP failure closes the loading screen and shows
 * an error. The EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.CustomRemoteAdapter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.iget.m4app.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomRemoteListFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_left)
    ImageView commonBarLeft;
    @BindView(R.id.common_title_bar)
    RelativeLayout commonTitleBar;
    @BindView(R.id.custom_remote_listview)
    ListView customRemoteListview;
    @BindView(R.id.custom_remote_hint)
    LocalTextView customRemoteHint;

    private Unbinder unbinder;
    private CategoryPlugsEntry entry;
    private ArrayList<CategoryPlugsEntry.ResultBean.SmartplugBean> list;
    private CustomRemoteAdapter adapter;

    /**
     * Null until the first save. Only an event carrying the latest id is accepted, so a new save
     * makes replies to earlier requests be ignored.
     */
    private String messageId;

    public static CustomRemoteListFragment newInstance(CategoryPlugsEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", entry);
        CustomRemoteListFragment fragment = new CustomRemoteListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.custom_remote_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered before initData, so a reply cannot arrive while the subscriber is missing.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @OnClick(R.id.common_bar_left)
    public void toSave() {
        showTimeOutLoadinFramgment();
        // A new id for each save, to pair the later device event with this request.
        messageId = MessageIdUtil.getMessageId();

        ApiProvider.getApi().getSaveCustomRemoteCall(
                CommonDataUtil.getInstance().getUser().getResult().getUid(),
                messageId,
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                adapter.getSelectId()
        ).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
               //do nothing, waiting for the result in eventbus
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.custom_remote_title));

        entry = (CategoryPlugsEntry) getArguments().getSerializable("data");
        list = (ArrayList<CategoryPlugsEntry.ResultBean.SmartplugBean>) entry.getResult().getSmartplug();
        // The adapter gets the list and the entry's current smart plug id.
        adapter = new CustomRemoteAdapter(getDelegateActivity(), list,entry.getResult().getPlugininfo().getSmartplugid());
        customRemoteListview.setAdapter(adapter);

        // With a null or empty list the hint text changes and the save button is hidden. INVISIBLE
        // keeps the button's place in the title bar.
        if(list == null || list.size() <= 0){
            customRemoteHint.setLocalText(getResources().getString(R.string.custom_remote_hint_no));
            commonBarLeft.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Events of other command types are ignored.
        if (!"CUSTOMIZE_BUTTON".equals(event.getCmdType())) return;
        // Skips events for any request other than the most recent save, including every event
        // before the first save.
        if (messageId == null || !messageId.equals(event.getMessageId())) return;

        closeLoadingFragment();

        // The entry is updated only after the device confirms, not when the HTTP call returns.
        entry.getResult().getPlugininfo().setSmartplugid(adapter.getSelectId());
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Matches the registration in onCreateView. A confirmation arriving after this is no
        // longer delivered to the fragment.
        EventBus.getDefault().unregister(this);
    }
}
