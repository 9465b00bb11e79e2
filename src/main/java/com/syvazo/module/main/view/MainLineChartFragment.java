/*
 * Draws ping samples from the shared MultiDataEntry held by CommonDataUtil as one line series.
 * onCreateView inflates and binds the layout, then registers on the default EventBus before
 * calling initData. initData sets up the chart and calls updatePing, which rebuilds the whole data
 * set from the current entry. Each GetAllDataEvent triggers the same rebuild on the main thread.
 * onDestroyView unbinds the views and unregisters, which ends the updates started in onCreateView.
 */
package com.syvazo.module.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.util.CommonDataUtil;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * "Ping" tab of the home status pager: draws the panel's ping durations that came with the last
 * home data (MultiDataEntry.ping), and redraws whenever the home data is loaded again.
 */
public class MainLineChartFragment extends BaseFragment {

    @BindView(R.id.main_ping_chart)
    LineChart mainPingChart;

    private Unbinder unbinder;

    public static MainLineChartFragment newInstance() {
        return new MainLineChartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.main_line_chart_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        mainPingChart = view.findViewById(R.id.main_ping_chart);   // no generated binding for this class
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mainPingChart.setDescription("");
        // Dragging and pinch zoom are turned off, so the chart always shows the whole series at
        // once.
        mainPingChart.setDragEnabled(false);
        mainPingChart.setScaleEnabled(false);
        updatePing();
    }

    private void updatePing() {
        // Reads whatever entry CommonDataUtil holds right now, so each call replaces the chart
        // data rather than appending to it.
        MultiDataEntry entry = CommonDataUtil.getInstance().getMultiDataEntry();
        List<Entry> values = new ArrayList<>();
        List<String> xVals = new ArrayList<>();
        // If any level is missing (no entry, no result or no ping list), both lists stay empty and
        // the chart is still given an empty data set.
        if (entry != null && entry.getResult() != null && entry.getResult().getPing() != null) {
            List<MultiDataEntry.ResultBean.PingBean> ping = entry.getResult().getPing();
            for (int i = 0; i < ping.size(); i++) {
                // Each sample's y value is its ping duration and its x index is its position i,
                // with the same index as the label. For example, three pings give points at x 0, 1
                // and 2, labelled "0", "1" and "2".
                values.add(new Entry(ping.get(i).getPingduration(), i));
                xVals.add(String.valueOf(i));
            }
        }
        LineDataSet set = new LineDataSet(values, "ping");
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.colorDeviceStatusGood));
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(set);
        mainPingChart.setData(new LineData(xVals, sets));
    }

    /**
     * Delivered on the main thread, so updatePing can touch the chart view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetAllDataEvent event) {
        updatePing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register call in onCreateView; without it the bus would keep calling
        // updatePing on a fragment whose chart field the unbinder has just cleared.
        EventBus.getDefault().unregister(this);
    }
}
