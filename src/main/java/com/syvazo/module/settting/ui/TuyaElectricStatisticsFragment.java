/*
 * Shows a Tuya device's electricity readings: live current, power and voltage from the device's
 * data points, today's consumption, and monthly consumption grouped by year, with a pull-up
 * gesture that loads earlier months. onCreateView binds the views and builds the list header and
 * footer, initData wires the adapter and listeners, and getData runs once the enter animation
 * ends. Each monthly response is stored in statBean, then dataObservable runs groupDataByYear on a
 * new thread, which scales and filters the values and refills mData on the main thread.
 * groupDataByYear also moves the year/month cursor that loadPreviousMonth later uses as its query
 * time.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.TuyaElectricItem;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentListView;
import com.syvazo.ui.PullToRefreshLayout;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.bean.DataPointBean;
import com.tuya.smart.android.device.bean.DataPointStatBean;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TuyaElectricStatisticsFragment extends BaseFragment {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;

    @BindView(R.id.electric_list)
    MainFragmentListView electricList;
    @BindView(R.id.pulllayout)
    PullToRefreshLayout pulllayout;
    /**
     * Read from the arguments in initData; it selects the device, its data points and its
     * statistics.
     */
    private String devId;
    private View headerView;
    LocalTextView todayPowerKey;
    LocalTextView todayPowerValue;

    LocalTextView curCurrentKey, curCurrentValue;
    LocalTextView curPowerConsumeKey, curPowerConsumeValue;
    LocalTextView curVoltageKey, curVoltageValue;
    LocalTextView totalPowerKey,totalPowerValue;

    private TextView footerText;
    private TuyaElectricItem adapter;
    /**
     * Backing list handed to the adapter once; it is only cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private ArrayList<DataPointBean> mData = new ArrayList<>();
    private TuyaDevice device;
    private DeviceBean deviceBean;


    private Unbinder unbinder;

    /**
     * Stores the device id under "devId", which initData reads back from getArguments().
     */
    public static TuyaElectricStatisticsFragment newInstance(String devId) {
        TuyaElectricStatisticsFragment fragment = new TuyaElectricStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle params) {
        super.onCreateView(inflater, parent, params);
        View view = inflater.inflate(R.layout.tuya_electric_statistics_layout, parent, false);
        unbinder = ButterKnife.bind(this, view);

        // init header view
        headerView = inflater.inflate(R.layout.tuya_electric_statistics_header, electricList, false);
        todayPowerKey = (LocalTextView) headerView.findViewById(R.id.today_power_key);
        todayPowerValue = (LocalTextView) headerView.findViewById(R.id.today_power_value);

        curCurrentKey = (LocalTextView) headerView.findViewById(R.id.cur_current_key);
        curCurrentValue = (LocalTextView) headerView.findViewById(R.id.cur_current_value);
        curPowerConsumeKey = (LocalTextView) headerView.findViewById(R.id.cur_power_consume_key);
        curPowerConsumeValue = (LocalTextView) headerView.findViewById(R.id.cur_power_consume_value);
        curVoltageKey = (LocalTextView) headerView.findViewById(R.id.cur_valtage_key);
        curVoltageValue = (LocalTextView) headerView.findViewById(R.id.cur_valtage_value);

        totalPowerKey = (LocalTextView) headerView.findViewById(R.id.total_power_key);
        totalPowerValue = (LocalTextView) headerView.findViewById(R.id.total_power_value);

        // The header is added here, before initData calls setAdapter, because older ListView
        // versions only accept headers added before an adapter is set.
        electricList.addHeaderView(headerView);

        // The footer is created here but added to the list only when monthly stats arrive; its
        // text and visibility then follow refreshStatusListener.
        footerText = new TextView(getDelegateActivity());
        footerText.setTextColor(getResources().getColor(R.color.white));
        footerText.setBackgroundColor(getResources().getColor(R.color.transparent));

        footerText.setWidth(headerView.getWidth());
        footerText.setHeight(getResources().getDimensionPixelOffset(R.dimen.toolbar_min_height));
        footerText.setTextSize(12);
        footerText.setPadding(0,10,0,0);

        footerText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.tuya_power));
        todayPowerKey.setLocalText(getResources().getString(R.string.tuya_today_power));

        curCurrentKey.setLocalText(getResources().getString(R.string.tuya_cur_current));
        curPowerConsumeKey.setLocalText(getResources().getString(R.string.tuya_cur_power_consume));
        curVoltageKey.setLocalText(getResources().getString(R.string.tuya_cur_valtage));
        totalPowerKey.setLocalText(getResources().getString(R.string.tuya_total_power));

        // This loading screen stays up until one of the stat callbacks in getData calls
        // closeLoadingFragment.
        showBlueTimeOutLoadinFramgmentWithBack();
        devId = getArguments().getString("devId");
        device = new TuyaDevice(devId);
        deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        adapter = new TuyaElectricItem(getActivity(), mData);
        electricList.setAdapter(adapter);
        // Tapping a month opens TuyaMonthElectricFragment with the same device id and the tapped
        // year, value and month.
        adapter.setOnClickMonthElectricListener(new TuyaElectricItem.OnMonthClickListener() {
            @Override
            public void onClick(String value, String year, String month) {
                getMainActivity().addCommonFragment(TuyaMonthElectricFragment.newInstance(devId, year, value, month));
            }
        });
        pulllayout.setOnRefreshListener(refreshListener);
        pulllayout.setOnRefreshStatusListener(refreshStatusListener);
        pulllayout.notShowLoadText();
        // Pull-up starts disabled; the scroll listener enables it only while the list end is fully
        // in view.
        electricList.setIsCanPullUp(false);
        electricList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                Logger.d(TAG, "onScrollStateChanged");
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Scroll events are ignored while another fragment is shown on top of this one.
                if (!getMainActivity().isFragmentInTop("TuyaElectricStatisticsFragment")) {
                    return;
                }
                Logger.d(TAG, "onScroll");
                if (electricList.getLastVisiblePosition() != -1) {
                    // getAdapter() returns the header/footer wrapper, so the count includes the
                    // header and the footer: with 5 months plus header and footer the count is 7
                    // and the last position must be 6. The last child's bottom must also lie
                    // within the list height.
                    if (electricList.getLastVisiblePosition() == electricList.getAdapter().getCount() - 1 && electricList.getChildAt(electricList.getChildCount() - 1).getBottom() <= electricList.getHeight()) {
                        // reached the bottom of the list
                        electricList.setIsCanPullUp(true);
                    } else {
                        electricList.setIsCanPullUp(false);
                    }
                }
            }
        });
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // Fetching is deferred until the enter animation has finished rather than done in
        // onCreateView.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshStatusListener = null;
        refreshListener = null;
        // Clears the bound view fields and the back-button listener; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }

    public void getData() {
        Map<String, Object> map = TuyaUser.getDeviceInstance().getDps(devId);
        String curCurrentCode, curPowerCode, curVoltageCode, consumeCode;
        // The device reports its readings under one of two id sets: if key "3" exists, ids 3 to 6
        // are used, otherwise ids 17 to 20. The first id of each set is the consumption point
        // queried for statistics; the others are live values.
        if (map.containsKey("3")) {
            consumeCode = "3";
            curCurrentCode = "4";
            curPowerCode = "5";
            curVoltageCode = "6";
        }else{
            consumeCode = "17";
            curCurrentCode = "18";
            curPowerCode = "19";
            curVoltageCode = "20";
        }
        // Current and power are shown as raw integers, and voltage is divided by 10, so 2205 shows
        // as "220.5". A missing current or power key shows as "null", while a missing voltage key
        // throws when it is unboxed.
        curCurrentValue.setLocalText((Integer) map.get(curCurrentCode)+"");
        curPowerConsumeValue.setLocalText((Integer) map.get(curPowerCode)+"");
        curVoltageValue.setLocalText(((int) map.get(curVoltageCode))/10.0f+"");

        long timeNow = System.currentTimeMillis();
        // Requests MONTH statistics for the consumption data point at the current time, with 36 as
        // the count argument.
        device.getDataPointStat(DataPointTypeEnum.MONTH, timeNow, 36, consumeCode, new IGetDataPointStatCallback() {
            @Override
            public void onError(String code, String msg) {
                if (!getMainActivity().isFragmentInTop("TuyaElectricStatisticsFragment")) {
                    return;
                }
                Logger.d(TAG, "onError,errorCode is  " + code + ",errorMsg " + msg);
                closeLoadingFragment();
            }

            @Override
            public void onSuccess(DataPointStatBean bean) {
                // Loading is closed before the top-of-stack check, so it is dismissed even when
                // another fragment covers this one.
                closeLoadingFragment();
                if (!getMainActivity().isFragmentInTop("TuyaElectricStatisticsFragment")) {
                    return;
                }

                statBean = bean;
                boolean hasElectric = false;
                // hasElectric is set if any raw monthly value is something other than "0" or
                // "0.0"; these values are still unscaled at this point.
                for (int i = 0; i < bean.getData().size(); i++) {
                    if (!bean.getData().get(i).getValue().equals("0") && !bean.getData().get(i).getValue().equals("0.0"))
                        hasElectric = true;
                }

                // The placeholder text is set only while no footer is attached yet. The
                // remove-then-add below leaves exactly one footer at the end, because removing a
                // footer that is not attached does nothing.
                if (electricList.getFooterViewsCount() == 0 && hasElectric) {
                    footerText.setText("   ");
                }

                electricList.removeFooterView(footerText);
                electricList.addFooterView(footerText);
                // Each subscription regroups the current statBean off the main thread; the adapter
                // is refreshed again on completion.
                dataObservable.subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!getMainActivity().isFragmentInTop("TuyaElectricStatisticsFragment")) {
                                    return;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
            }
        });
        // Requests DAY statistics with a count of 1, which gives today's consumption for the
        // header.
        device.getDataPointStat(DataPointTypeEnum.DAY, timeNow, 1, consumeCode, new IGetDataPointStatCallback() {
            @Override
            public void onError(String code, String msg) {
                Logger.d(TAG, "onError,errorCode is  " + code + ",errorMsg " + msg);
            }

            @Override
            public void onSuccess(DataPointStatBean bean) {
                closeLoadingFragment();
                if (!getMainActivity().isFragmentInTop("TuyaElectricStatisticsFragment")) {
                    return;
                }

                // With no data, the today value keeps whatever text it already shows.
                if (bean.getData() == null || bean.getData().isEmpty()) {
                    return;
                }
                DecimalFormat df = new DecimalFormat("0.00");
                // Unlike the monthly values, this value is not divided by 1000; it is only
                // formatted, so "1.5" becomes "1.50".
                String value = df.format(Float.valueOf(bean.getData().get(0).getValue()));
                todayPowerValue.setLocalText(value);
            }
        });
    }

    /**
     * Holds the latest stat response; the callbacks overwrite it and groupDataByYear reads it on
     * the worker thread.
     */
    private DataPointStatBean statBean = new DataPointStatBean();
    DecimalFormat df = new DecimalFormat("#.0");
    /**
     * Observable.create is cold, so each subscribe runs groupDataByYear again on a new thread and
     * delivers the result on the main thread. It is tied to the fragment's lifecycle through
     * bindToLifecycle.
     */
    private Observable<Void> dataObservable = Observable.create(new Observable.OnSubscribe<Void>() {
        @Override
        public void call(Subscriber<? super Void> subscriber) {
            subscriber.onNext(groupDataByYear());
            subscriber.onCompleted();
        }
    }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).compose(this.<Void>bindToLifecycle());

    /**
     * Kept across loads, so earlier months add to the existing year buckets. LinkedHashMap keeps
     * the years in the order they were first seen, which is the order the list shows them.
     */
    LinkedHashMap<String, ArrayList<DataPointBean>> yearGroups = new LinkedHashMap<>();
    /**
     * Cursor for the next pull-up query: the month before the last bean in the latest response.
     */
    private int month;
    private int year;

    private Void groupDataByYear() {
        // With an empty response, mData, yearGroups and the cursor stay unchanged.
        if (statBean.getData().size() < 1) {
            return null;
        }

        this.month = Integer.valueOf(statBean.getData().get(statBean.getData().size() - 1).getMonth());
        this.year = Integer.valueOf(statBean.getData().get(statBean.getData().size() - 1).getYear());

        // Stepping back across a year boundary: month 1 of year Y becomes month 12 of year Y-1.
        if (month == 1) {
            year = year - 1;
            month = 12;
        } else {
            month = month - 1;
        }

        for (int i = 0; i < this.statBean.getData().size(); i++) {
            DataPointBean c = statBean.getData().get(i);
            // A bucket is created even if none of its months survive the filter; empty buckets are
            // skipped when the list is built.
            if (!yearGroups.containsKey(c.getYear())) {
                ArrayList<DataPointBean> list = new ArrayList<DataPointBean>();
                yearGroups.put(c.getYear(), list);
            }

            DecimalFormat df = new DecimalFormat("0.00");

            // The value is divided by 1000 and rewritten on the bean itself: "1500" becomes
            // "1.50". Small values round to zero, for example "4" becomes "0.00", and those months
            // are then dropped.
            c.setValue(df.format(Float.valueOf(c.getValue()) / 1000));

            if (!c.getValue().equals("0.00") && !c.getValue().equals("0"))
                yearGroups.get(c.getYear()).add(c);
        }

        // mData is the adapter's backing list and is refilled in place on the main thread, so the
        // adapter keeps the same reference. Each non-empty year adds one bean whose value is "0000"
        // and which carries only the year, followed by that year's entries.
        final ArrayList<DataPointBean> grouped = new ArrayList<>();
        for (String year : yearGroups.keySet()) {
            if (yearGroups.get(year).size() > 0) {
                DataPointBean c = new DataPointBean();
                c.setValue("0000");
                c.setYear(year);
                grouped.add(c);
                grouped.addAll(yearGroups.get(year));
            }
        }
        // The grouped list is built off the main thread and only copied into mData on the main
        // looper, because the adapter's data must change on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mData.clear();
                mData.addAll(grouped);
                adapter.notifyDataSetChanged();
            }
        });

        return null;
    }


    /**
     * Only the pull-up path does anything; pulling down to refresh has no effect.
     */
    private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!getMainActivity().isFragmentInTop("TuyaElectricStatisticsFragment")) {
                return;
            }
            loadPreviousMonth();
        }
    };

    /**
     * Queries from the cursor month, choosing the consumption id by the same "3" versus "17" rule
     * as getData; the results go to statCallback.
     */
    private void loadPreviousMonth() {
        long timeQuery = getMonthTimestamp(year, month);
        device.getDataPointStat(DataPointTypeEnum.MONTH, timeQuery, 36, TuyaUser.getDeviceInstance().getDps(devId).containsKey("3") ? "3" : "17", statCallback);
    }


    /**
     * Maps each pull-up state to the footer text: hidden at init, "release to load" when the pull
     * starts, "loading" while running and on finish, blank and hidden on stop.
     */
    private PullToRefreshLayout.OnRefreshStatusListener refreshStatusListener = new PullToRefreshLayout.OnRefreshStatusListener() {
        @Override
        public void onInit() {
            footerText.setVisibility(View.GONE);
        }

        @Override
        public void onStart() {
            footerText.setText(StringUtils
                    .getLocalizedText(getResources().getString(R.string.release_to_load)));
            footerText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDoing() {
            footerText.setText(StringUtils
                    .getLocalizedText(getResources().getString(R.string.loading)));
        }

        @Override
        public void onFinish(int state) {
            footerText.setText(StringUtils
                    .getLocalizedText(getResources().getString(R.string.loading)));
        }

        @Override
        public void onStop() {
            footerText.setText("   ");
            footerText.setVisibility(View.GONE);
        }
    };

    /**
     * On error, ends the load-more with state 1 and a delayed hide. On success, regroups the data
     * and then ends the load-more with state 0.
     */
    IGetDataPointStatCallback statCallback = new IGetDataPointStatCallback() {
        @Override
        public void onError(String code, String msg) {
            if (!getMainActivity().isFragmentInTop("TuyaElectricStatisticsFragment")) {
                return;
            }
            pulllayout.setDelayHide(true);
            pulllayout.loadmoreFinish(1);
        }

        @Override
        public void onSuccess(DataPointStatBean bean) {
            if (!getMainActivity().isFragmentInTop("TuyaElectricStatisticsFragment")) {
                return;
            }
            statBean = bean;
            dataObservable.subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                    getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!getMainActivity().isFragmentInTop("TuyaElectricStatisticsFragment")) {
                                return;
                            }
                            adapter.notifyDataSetChanged();
                            pulllayout.setDelayHide(false);
                            pulllayout.loadmoreFinish(0);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Void aVoid) {

                }
            });
        }
    };

    @OnClick(R.id.common_bar_back)
    public void toBack() {
        removeSelf();
    }

    /**
     * Builds "year-month-1 23:59:59" in the default time zone, so month 3 gives "-3-1 23:59:59"
     * after the year; the MM pattern also parses a single digit when reading. If parsing fails,
     * the current time is returned.
     */
    private long getMonthTimestamp(int year, int month) {
        String curMonthLastTime = year + "-" + month + "-1" + " " + "23:59:59";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = format.parse(curMonthLastTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "ParseException");
        return System.currentTimeMillis();
    }
}
