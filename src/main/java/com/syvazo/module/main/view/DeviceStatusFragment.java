/*
 * Shows a device's status panel: a line chart plotted from a list of floats passed in the
 * arguments, plus SIM, power and network labels with icons and colours. onCreateView binds the
 * views, then initData sets up the chart, plots the list and fills the power and network labels
 * from the shared CommonDataUtil result, and only then does the fragment register with EventBus.
 * Public setters let a host change the SIM or status icon, the DeviceStatusView colours, the power
 * level and the connection type later. setSimStatus and the private update methods read the same
 * shared CommonDataUtil result. A language-change event refreshes the translated labels, and
 * tapping the chart opens a HintFragment.
 */
package com.syvazo.module.main.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.DeviceStatusView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.iget.m4app.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceStatusFragment extends BaseFragment implements OnChartValueSelectedListener {

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView uses it to set the bound view
     * fields to null, so those fields are usable only between the two calls.
     */
    private Unbinder unbinder;
    /**
     * Chart values, read from the "data" argument in initData; updateChartData casts each element
     * to float, so every element must be a Float.
     */
    private ArrayList mData;
    @BindView(R.id.main_line_chart)
    LineChart mainLineChart;
    @BindView(R.id.device_status_view)
    DeviceStatusView deviceStatusView;
    @BindView(R.id.device_status_icon)
    TextView deviceStatusIcon;
    @BindView(R.id.device_power_icon)
    TextView devicePowerIcon;
    @BindView(R.id.device_status_wifi_icon)
    TextView deviceStatusWifiIcon;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    /**
     * Stores the list under the "data" key that initData reads back; these arguments are the only
     * way the chart values reach the fragment, so it must be created through this method.
     */
    public static DeviceStatusFragment newInstance(ArrayList arrayList) {
        DeviceStatusFragment fragment = new DeviceStatusFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", arrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.main_device_status_fragment, container, false);
        // Binding has to come before initData, which configures and fills the bound chart and
        // labels; registering with EventBus last means onEventMainThread can only run once the
        // views are ready.
        unbinder = ButterKnife.bind(this, view);
        initData();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind stops a later language event from reaching onEventMainThread
        // after the view fields have been set to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Sets the SIM label and picks its right-hand icon and text colour from the sim value of the
     * shared CommonDataUtil result: 1 gives the OK icon and OK colour, 0 the empty-SIM icon, and
     * any other value the error icon, both with the bad colour. The shared entry and its result
     * are read without null checks, so both must be present.
     */
    public void setSimStatus(int status) {
        deviceStatusIcon.setText(StringUtils.s(getResources().getString(R.string.device_status_sim)));
        Drawable simOk;
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSim() == 1) {
            simOk = getResources().getDrawable(R.drawable.icon_chart_sim_ok);
            deviceStatusIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    simOk, null);
            deviceStatusIcon.setTextColor(getResources().getColor(R.color.colorDeviceStatusOK));
        } else if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getSim() == 0) {
            simOk = getResources().getDrawable(R.drawable.icon_chart_sim_empty);
            deviceStatusIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    simOk, null);
            deviceStatusIcon.setTextColor(getResources().getColor(R.color.colorDeviceStatusBad));
        } else {
            simOk = getResources().getDrawable(R.drawable.icon_chart_sim_error);
            deviceStatusIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    simOk, null);
            deviceStatusIcon.setTextColor(getResources().getColor(R.color.colorDeviceStatusBad));
        }

    }

    /**
     * Status 0 shows the good icon with the OK colour; every other value, negative ones included,
     * shows the warning icon with the bad colour. This writes the same label as setSimStatus, so
     * whichever of the two runs last decides the icon.
     */
    public void setStatus(int status) {
        if (status == 0) {
            Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_status_good);
            deviceStatusIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    statusOk, null);
            deviceStatusIcon.setTextColor(getResources().getColor(R.color.colorDeviceStatusOK));
        } else {
            Drawable simOk = getResources().getDrawable(R.drawable.icon_chart_status_warning);
            deviceStatusIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    simOk, null);
            deviceStatusIcon.setTextColor(getResources().getColor(R.color.colorDeviceStatusBad));
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it before passing it to the
     * matching part of DeviceStatusView; the five setters below work the same way.
     */
    public void setCircleColor(int color) {
        deviceStatusView.setCircleColor(getResources().getColor(color));
    }

    public void setSimColor(int color) {
        deviceStatusView.setSimColor(getResources().getColor(color));
    }

    public void setBatteryColor(int color) {
        deviceStatusView.setBatteryColor(getResources().getColor(color));
    }

    public void setLanColor(int color) {
        deviceStatusView.setLanColor(getResources().getColor(color));
    }

    public void setPowerColor(int color) {
        deviceStatusView.setPowerColor(getResources().getColor(color));
    }

    public void setWifiColor(int color) {
        deviceStatusView.setWifiColor(getResources().getColor(color));
    }

    /**
     * @param isLan true 有线连接  false 无线连接
     */
    public void setIsLan(boolean isLan) {
        // The icon goes on the left of the connection label, unlike the right-hand icons on the
        // SIM and power labels. The text is looked up again on every call, so a language change is
        // picked up when updateLanStatus calls this.
        if (isLan) {
            Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_lan_normal);
            deviceStatusWifiIcon.setCompoundDrawablesWithIntrinsicBounds(statusOk, null,
                    null, null);
            deviceStatusWifiIcon.setText(StringUtils.s(getResources().getString(R.string.ap_step_three_lan)));
        } else {
            Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_wifi_normal);
            deviceStatusWifiIcon.setCompoundDrawablesWithIntrinsicBounds(statusOk, null,
                    null, null);
            deviceStatusWifiIcon.setText(StringUtils.s(getResources().getString(R.string.ap_step_wifi_connect_result_wifi)));
        }
    }

    /**
     * Chooses one of four icon levels, with a separate icon set for charging and for battery: 100
     * or more is full, 61 to 99 normal, 21 to 60 half, and 20 or below low. The upper two levels
     * use white text and the lower two use the two low-power colours. For example, batteryLevel 60
     * while charging fails the >60 test and passes >20, which gives the half icon with
     * colorDevicePowerLow.
     */
    public void setPower(boolean isCharging, int batteryLevel) {
        if (isCharging) {
            if (batteryLevel >= 100) {
                Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_ac_in_full);
                devicePowerIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        statusOk, null);
                devicePowerIcon.setTextColor(getResources().getColor(R.color.white));
            } else if (batteryLevel > 60) {
                Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_ac_in_normal);
                devicePowerIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        statusOk, null);
                devicePowerIcon.setTextColor(getResources().getColor(R.color.white));
            } else if (batteryLevel > 20) {
                Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_ac_in_half);
                devicePowerIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        statusOk, null);
                devicePowerIcon.setTextColor(getResources().getColor(R.color.colorDevicePowerLow));
            } else {
                Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_ac_in_low);
                devicePowerIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        statusOk, null);
                devicePowerIcon.setTextColor(getResources().getColor(R.color.colorDevicePowerLow2));
            }
        } else {
            if (batteryLevel >= 100) {
                Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_battery_full);
                devicePowerIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        statusOk, null);
                devicePowerIcon.setTextColor(getResources().getColor(R.color.white));
            } else if (batteryLevel > 60) {
                Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_battery_normal);
                devicePowerIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        statusOk, null);
                devicePowerIcon.setTextColor(getResources().getColor(R.color.white));
            } else if (batteryLevel > 20) {
                Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_battery_half);
                devicePowerIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        statusOk, null);
                devicePowerIcon.setTextColor(getResources().getColor(R.color.colorDevicePowerLow));
            } else {
                Drawable statusOk = getResources().getDrawable(R.drawable.icon_chart_battery_low);
                devicePowerIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        statusOk, null);
                devicePowerIcon.setTextColor(getResources().getColor(R.color.colorDevicePowerLow2));
            }
        }
        // The label shows the raw level, so 105 is shown as "105%" while taking the full icon.
        devicePowerIcon.setText(batteryLevel + "%");
    }

    /**
     * Called from onCreateView after binding. Turns off dragging, scaling, pinch zoom, borders,
     * the legend and all axis labels. It also fixes the left axis at 0 to 100, so the vertical
     * scale does not follow the data.
     */
    @Override
    public void initData() {
        mainLineChart.setOnChartValueSelectedListener(this);
        mainLineChart.setDescription("");
        mainLineChart.setNoDataTextDescription("");
        mainLineChart.setDragEnabled(false);
        mainLineChart.setScaleEnabled(false);
        mainLineChart.setDrawGridBackground(false);
        mainLineChart.setHighlightPerTapEnabled(true);
        mainLineChart.setPinchZoom(false);
        mainLineChart.setDrawBorders(false);
        mainLineChart.getXAxis().setGridColor(getResources().getColor(R.color.common_bar_chart_line_color));
        mainLineChart.getAxisLeft().setGridColor(getResources().getColor(R.color.common_bar_chart_line_color));
        mainLineChart.getAxisRight().setGridColor(getResources().getColor(R.color.common_bar_chart_line_color));
        mainLineChart.getXAxis().setEnabled(true);
        mainLineChart.getXAxis().setDrawLabels(false);//不设置 X轴的文字
        mainLineChart.getXAxis().setAxisLineColor(Color.TRANSPARENT);
        mainLineChart.getAxisLeft().setEnabled(true);
        mainLineChart.getAxisLeft().setDrawGridLines(false);
        mainLineChart.getAxisLeft().setAxisLineColor(Color.TRANSPARENT);
        mainLineChart.getAxisLeft().setDrawLabels(false);
        mainLineChart.getAxisRight().setEnabled(true);
        mainLineChart.getAxisRight().setDrawLabels(false);
        mainLineChart.getAxisRight().setAxisLineColor(Color.TRANSPARENT);
        mainLineChart.getLegend().setEnabled(false);

        mainLineChart.getAxisLeft().setAxisMaxValue(100);
        mainLineChart.getAxisLeft().setAxisMinValue(0);
        // Must come before updateChartData, which iterates mData.
        mData = getArguments().getParcelableArrayList("data");


        // A minimum offset of zero lets the plot area reach the edges of the chart view.
        mainLineChart.setMinOffset(0f);
        updateChartData();
        updatePowerStatus();
        updateLanStatus();
        // Only the SIM label text is set here; its icon comes later from setSimStatus or
        // setStatus.
        deviceStatusIcon.setText(StringUtils.s(getResources().getString(R.string.device_status_sim)));


    }

    /**
     * Builds one x label per value ("0", "1", ...) and one Entry per value, using the list index
     * as its x index. For mData [40f, 55f] that gives labels "0", "1" and entries (40, 0) and (55,
     * 1). If the chart already holds data, the first data set's values and the labels are
     * replaced, and both the data object and the chart are told they changed. Otherwise a new data
     * set is created and attached.
     */
    private void updateChartData() {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < mData.size(); i++) {
            xVals.add("" + i);
        }


        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < mData.size(); i++) {
            float item = (float) mData.get(i);
            yVals1.add(new Entry(item, i));
        }


        // create a dataset and give it a type
        if (mainLineChart.getData() != null &&
                mainLineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mainLineChart.getData().getDataSetByIndex(0);
            set1.setYVals(yVals1);
            mainLineChart.getData().setXVals(xVals);
            mainLineChart.getData().notifyDataChanged();
            mainLineChart.notifyDataSetChanged();
        } else {
            // Line, fill, highlight and value text are all transparent and circles are off, so
            // this data set draws nothing visible itself; it is plotted against the left axis and
            // its fixed 0 to 100 range.
            LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.TRANSPARENT);
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setDrawValues(false);
            set1.setHighlightEnabled(false);
            set1.setHighLightColor(Color.TRANSPARENT);
            set1.setFillColor(Color.TRANSPARENT);
            set1.setDrawFilled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(xVals, dataSets);

            data.setValueTextColor(Color.TRANSPARENT);
            data.setValueTextSize(9f);

            // set data
            mainLineChart.setData(data);
        }

    }

    /**
     * Empties the data set at index 1, puts the tapped entry into it and redraws, so that set
     * holds at most the one selected point.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        LineDataSet set1 = (LineDataSet) mainLineChart.getData().getDataSetByIndex(1);
        set1.clear();
        set1.addEntry(e);
        mainLineChart.invalidate();
    }

    /**
     * Clearing the selection leaves the chart as it is.
     */
    @Override
    public void onNothingSelected() {

    }


    /**
     * When the shared entry or its result is null this does nothing, and the power label keeps
     * whatever it showed before. Otherwise it passes the charge flag and battery level to
     * setPower.
     */
    private void updatePowerStatus() {
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null) {
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null) {
                setPower(CommonDataUtil.getInstance().getMultiDataEntry().getResult().isIscharge(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getBatterylevel());
            }
        }
    }


    /**
     * A nettype of 0 is shown as a wired LAN connection and every other value as Wi-Fi; like
     * updatePowerStatus, it skips quietly when the shared data is missing.
     */
    private void updateLanStatus() {
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null) {
            if (CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null) {
                if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getNettype() == 0) {
                    setIsLan(true);
                } else {
                    setIsLan(false);
                }

            }
        }
    }

    /**
     * Runs on the main thread because it changes views. A language change re-reads the SIM label
     * and, through updateLanStatus, the connection label; the power label is only a number and a
     * percent sign, so it is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageUpdataEvent event) {
        deviceStatusIcon.setText(StringUtils.s(getResources().getString(R.string.device_status_sim)));
        updateLanStatus();
    }

    /**
     * Bound as a debounced click on the chart in DeviceStatusFragment_ViewBinding; opens the hint
     * screen through the host activity.
     */
    @OnClick(R.id.main_line_chart)
    public void onViewClicked() {
        getDelegateActivity().addCommonFragment(HintFragment.newInstance());
    }
}
