/*
 * Lists every timezone ID the JVM knows and lets the user pick one for the current device. On
 * open, the current zone is fetched from the server. A tap stores the choice, shows a loading
 * screen and sends it with a fresh message id. The send's HTTP reply is ignored on success: the
 * outcome arrives later as a DeviceResultEvent on the EventBus, which onEventMainThread matches by
 * command type and message id before updating the cached timezone and closing. The fragment stays
 * registered on the bus from onCreateView to onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TimeZoneResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the panel's timezone. Shows the current one from the server, sends the tapped one with
 * SET_TIMEZONE and closes when the matching DeviceResultEvent reports status 1. Opened from the
 * empty-timezone prompt (canBack false: a zone must be chosen) or from advanced settings.
 */
public class TimeZoneFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    View commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.timezone_current)
    LocalTextView timezoneCurrent;
    @BindView(R.id.timezone_listview)
    ListView timezoneListview;

    /**
     * This is the same array the list adapter shows, so a list position indexes it directly.
     */
    private String[] zones;
    /**
     * Kept until the result event arrives, so the cached device data gets the zone that was
     * actually sent.
     */
    private String selectZone;
    /**
     * Holds the id of the latest request. A tap before the previous reply overwrites it, so only
     * the newest request's event is handled.
     */
    private String messageId;
    private Unbinder unbinder;

    public static TimeZoneFragment newInstance(boolean canBack) {
        TimeZoneFragment fragment = new TimeZoneFragment();
        Bundle b = new Bundle();
        b.putBoolean("canBack", canBack);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.timezone_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; result events are delivered on the main
        // thread.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.timezone_title));
        // Without canBack the back button is gone, so the page is left by picking a zone, since a
        // successful result calls removeSelf().
        commonBarBack.setVisibility(getArguments().getBoolean("canBack") ? View.VISIBLE : View.GONE);
        zones = TimeZone.getAvailableIDs();
        timezoneListview.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, zones));
        timezoneListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toSave(zones[position]);
            }
        });
        ApiProvider.getApi().getTimeZoneSettingCall(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<TimeZoneResponseEntry>() {
            @Override
            public void onResponse(Call<TimeZoneResponseEntry> call, Response<TimeZoneResponseEntry> response) {
                TimeZoneResponseEntry entry = response.body();
                // The views may already be unbound when the reply lands, hence the null check on
                // timezoneCurrent. A non-1 status or a failed call leaves the label as laid out.
                if (entry != null && entry.getStatus() == 1 && timezoneCurrent != null) {
                    timezoneCurrent.setText(entry.getResult());
                }
            }

            @Override
            public void onFailure(Call<TimeZoneResponseEntry> call, Throwable t) {
            }
        });
    }

    private void toSave(String zone) {
        selectZone = zone;
        showTimeOutLoadinFramgmentWithErrorAlert();
        messageId = MessageIdUtil.getMessageId();
        ApiProvider.getApi().getSetTimeZoneCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, zone)
                .enqueue(new Callback<StringResponseEntry>() {
                    // Success needs no action here: the loading screen stays up until the matching
                    // DeviceResultEvent closes it.
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Both checks are needed because other commands and older requests also post
        // DeviceResultEvent; after a match, only status 1 counts as success.
        if ("SET_TIMEZONE".equals(event.getCmdType()) && event.getMessageId().equals(messageId)) {
            closeTimeOutLoadinFramgmentWithErrorAlert();
            if (event.getStatus() == 1) {
                // Writes the zone into the cached multi-data entry, the shared copy that other
                // code reads through CommonDataUtil.
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().setTimezone(selectZone);
                showSuccess();
                removeSelf();
            } else {
                showErrorToast();
            }
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the server callback checks
        // timezoneCurrent.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
