/*
 * Shows a Tuya plug's total for one month and charts its daily consumption. initData derives the
 * chart's end day and day count from the year and month arguments. It then picks the consumption
 * data point from the device's cached points and asks the SDK for per-day statistics. The success
 * callback turns the returned list into chart entries. The TuyaDevice created here is released in
 * onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.iget.m4app.R;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.bean.DataPointStatBean;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month's energy of a Tuya plug: the month's total from the statistics list and a line chart
 * of its daily values (the same consumption data point the statistics page reads, "3" or "17").
 */
public class TuyaMonthElectricFragment extends BaseFragment {
    @BindView(R.id.chart)
    LineChart lineChart;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.month_electric_key)
    LocalTextView monthElectricKey;
    @BindView(R.id.month_electric_value)
    LocalTextView monthElectricValue;
    @BindView(R.id.month_electric)
    RelativeLayout monthElectric;
    private Unbinder unbinder;
    /**
     * Needed for the statistics request, and destroyed with the view.
     */
    private TuyaDevice device;

    public static TuyaMonthElectricFragment newInstance(String devId, String year, String value, String month) {
        TuyaMonthElectricFragment fragment = new TuyaMonthElectricFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        bundle.putString("year", year);
        bundle.putString("value", value);
        bundle.putString("month", month);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.tuya_month_electric_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        initData();
        return v;
    }

    @Override
    public void initData() {
        super.initData();
        String devId = getArguments().getString("devId");
        // Year and month arrive as strings, and month is 1-based: "7" means the seventh month.
        int year = Integer.parseInt(getArguments().getString("year"));
        int month = Integer.parseInt(getArguments().getString("month"));
        // The month is not zero-padded in the title.
        commonBarTitle.setLocalText(year + "-" + month);
        monthElectricKey.setLocalText(getResources().getString(R.string.tuya_power));
        monthElectricValue.setLocalText(getArguments().getString("value"));

        // Last day of the month, or today for the running month.
        Calendar end = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; the time of day stays at the current time
        // from getInstance().
        end.set(year, month - 1, 1);
        // A 30-day month gives day 30, and February in a leap year gives 29.
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        // For the running month the last day is still ahead, so end becomes now and days becomes
        // today's day of month, for example 12 on the 12th. Past months keep their full length.
        if (end.getTimeInMillis() > System.currentTimeMillis()) {
            end.setTimeInMillis(System.currentTimeMillis());
        }
        final int days = end.get(Calendar.DAY_OF_MONTH);
        // Whether the cached points contain "3" decides the key; any device without it falls back
        // to "17".
        String dp = TuyaUser.getDeviceInstance().getDps(devId).containsKey("3") ? "3" : "17";
        device = new TuyaDevice(devId);
        // Requests days daily values ending at end, which covers the 1st through end.
        device.getDataPointStat(DataPointTypeEnum.DAY, end.getTimeInMillis(), days, dp, new IGetDataPointStatCallback() {
            @Override
            public void onError(String code, String msg) {
                showErrorToast();
            }

            @Override
            public void onSuccess(DataPointStatBean bean) {
                // The view may have been unbound, with its fields set to null, before the reply
                // lands.
                if (lineChart == null) {
                    return;
                }
                List<String> xVals = new ArrayList<>();
                List<Entry> entries = new ArrayList<>();
                // The days come newest first; the chart runs from the 1st.
                for (int i = bean.getData().size() - 1; i >= 0; i--) {
                    xVals.add(bean.getData().get(i).getDay());
                    // Each value string is parsed as a float. The x index is the entry's position
                    // after the reversal, so the oldest day gets index 0 and lines up with xVals.
                    entries.add(new Entry(Float.parseFloat(bean.getData().get(i).getValue()), entries.size()));
                }
                List<ILineDataSet> sets = new ArrayList<>();
                sets.add(new LineDataSet(entries, ""));
                // An empty description hides the chart's default description label.
                lineChart.setDescription("");
                lineChart.setData(new LineData(xVals, sets));
                lineChart.invalidate();
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void toBack() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the device created in initData; unbind then nulls the views that the callback
        // checks.
        device.onDestroy();
        unbinder.unbind();
    }
}
