/*
 * Lists a camera's recorded video files grouped by age and opens playback for the chosen one. The
 * fragment takes its IPCData through a static hand-off set by newInstance() and registers itself
 * as the camera's I/O session listener in initData(). Once the entry animation ends, it requests
 * the playback list from a fixed start date to now. Replies arrive in receiveIOCtrlData() or, one
 * file per call, in recordFileList(), and become RecordData items in mData. When the list is
 * complete, sort() regroups mData into six age sections shown by the RecordItem adapter. Tapping a
 * row marks it viewed and pushes a RecordPlaybackFragment with the camera's uid, credentials and
 * the file's time range.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.IPCData;
import com.syvazo.model.RecordData;
import com.syvazo.model.RecordFile;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.RecordItem;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.HeaderListView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PinnedHeaderListView;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.syvazo.util.TimeUtils;
import com.syvazo.util.Util;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.Safer;

import hsl.p2pipcam.activity.SettingsListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RecordListFragment extends BaseFragment implements ICameraIOSessionCallback, SettingsListener {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.record_list_view)
    HeaderListView recordListView;
    private Unbinder unbinder;
    private RecordItem recordAdapter;
    /**
     * Maps section index 0 to 5 to that section's records, newest first, and each list holds at
     * least one entry. sort() refills this same map object that was handed to RecordItem rather
     * than creating a new one.
     */
    HashMap<Integer, ArrayList<RecordData>> sections;

    /**
     * All records received so far, unsorted until sort() runs; it is created in loadRecordList(),
     * which must run before any reply is appended.
     */
    ArrayList<RecordData> mData;
    /**
     * Hand-off slot written by newInstance() and read by initData(); because it is static, the
     * most recent newInstance() call decides what every instance reads.
     */
    private static IPCData sharedIpcData;
    private IPCData ipcData;
    private HiCamera camera;

    /**
     * Bounds of the requested playback window: endTime is the moment of the request and startTime
     * the fixed date parsed in loadRecordList().
     */
    Calendar startTime;
    Calendar endTime;

    /**
     * Shared by loadRecordList() and compareByDate(); record dates must match this pattern, or
     * compareByDate() treats the pair as equal.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * File-info structs parsed from list replies, in arrival order; wrapped so that appends and
     * reads go through one lock.
     */
    private List<HiChipDefines.HI_P2P_FILE_INFO> fileInfos = Collections.synchronizedList(new ArrayList<HiChipDefines.HI_P2P_FILE_INFO>());
    private int total = 0;

    public static RecordListFragment newInstance(IPCData ipcData) {

        RecordListFragment recordListFragment = new RecordListFragment();
        sharedIpcData = ipcData;
        return recordListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.record_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This loading overlay is closed either by initData(), when no IPCData was handed over, or
        // by refreshRecordList(), once the list is complete.
        showLoadingFragment(1);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        ipcData = sharedIpcData;
        // Recreated by the system, the fragment has no hand-off and closes itself.
        if (ipcData == null) {
            closeLoadingFragment();
            removeSelf();
            return;
        }
        camera = ipcData.getCamera();
        commonBarTitle.setLocalText("Play Record");
        // Routes the camera's I/O callbacks, including receiveIOCtrlData(), to this fragment;
        // onDestroyView() undoes it.
        ipcData.getCamera().registerIOSessionListener(this);
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // The list request waits for the entry animation to end and relies on camera having been
        // set by initData().
        loadRecordList();
    }

    private void loadRecordList() {
        Date date = new Date();
        // Fresh containers for each load. Running sort() on the still-empty mData fills all six
        // sections with the placeholder, so the adapter has every section before any reply
        // arrives.
        mData = new ArrayList<>();
        sections = new HashMap<>();
        sort();
        recordAdapter = new RecordItem(getActivity(), sections);
        recordListView.setAdapter(recordAdapter);
        endTime = Calendar.getInstance();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        try {
            // The window starts at a fixed calendar date; if parsing fails, startTime keeps
            // whatever value it had before.
            calendar.setTime(dateFormat.parse("2015-1-1 0:0:0"));
            startTime = calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // request the playback list between the start date and now
        camera.sendIOCtrl(16729,
                HiChipDefines.HI_P2P_S_PB_LIST_REQ.parseContent(0, startTime.getTimeInMillis(), endTime.getTimeInMillis(), (byte) 0, 1));
    }

    /**
     * Opens a sheet of six jump targets, from one hour up to older records; picking one scrolls
     * the list toward the matching section.
     */
    @OnClick(R.id.common_bar_left_icon)
    public void toSeletcTime() {
        ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity().getSupportFragmentManager())
                .setTitle(false)
                .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(StringUtils.s(getResources().getString(R.string.record_one_hour)),
                        StringUtils.s(getResources().getString(R.string.record_three_hour)),
                        StringUtils.s(getResources().getString(R.string.record_six_hour)),
                        StringUtils.s(getResources().getString(R.string.record_one_day)),
                        StringUtils.s(getResources().getString(R.string.record_three_day)),
                        StringUtils.s(getResources().getString(R.string.record_more)))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    @Safer
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                        // Before any record has arrived there is nothing to scroll to, so the
                        // choice is ignored.
                        if (mData == null || mData.size() <= 0) {
                            return;
                        }

                        // Each target position adds up the sizes of all earlier sections plus a
                        // constant that grows by one per section. For example, index 3 with
                        // section sizes 2, 1 and 1 selects row 2 + 1 + 1 + 2 = 6.
                        if (index == 0) {
                            recordListView.setSelection(0);
                        } else if (index == 1) {
                            recordListView.setSelection(sections.get(0).size());
                        } else if (index == 2) {
                            recordListView.setSelection(sections.get(0).size() + sections.get(1).size() + 1);
                        } else if (index == 3) {
                            recordListView.setSelection(sections.get(0).size() + sections.get(1).size() + sections.get(2).size() + 2);
                        } else if (index == 4) {
                            recordListView.setSelection(sections.get(0).size() + sections.get(1).size() + sections.get(2).size() + sections.get(3).size() + 3);
                        } else if (index == 5) {
                            recordListView.setSelection(sections.get(0).size() + sections.get(1).size() + sections.get(2).size() + sections.get(3).size() + sections.get(4).size() + 4);
                        }
                    }
                }).show();
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void receiveSessionState(HiCamera hiCamera, int sessionState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroy");
        // ipcData is null when initData() removed the fragment early, and in that case no listener
        // was registered.
        if (ipcData != null) {
            ipcData.getCamera().unregisterIOSessionListener(this);
        }
        // The binding's unbind() throws if called twice, so this must run exactly once per
        // onCreateView().
        unbinder.unbind();
    }

    /**
     * total is the number of files reported. If it is zero or less, the empty placeholder list
     * is shown right away.
     */
    @Override
    public void recordFileList(long handle, int total, String fileName, String fileTime, int fileSize) {
        // A non-positive total ends loading at once, showing only the placeholders.
        if (total <= 0) {
            refreshRecordList();
            return;
        }
        RecordData recordData = new RecordData();
        recordData.setClick(false);
        recordData.setHeader(false);
        RecordFile file = new RecordFile(fileName, fileTime, fileSize);
        try {
            recordData.setTime(TimeUtils.stringToLong(fileTime, "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        recordData.setFile(file);
        // A stored value under the file name marks the record as already viewed.
        if (Util.SpExists(recordData.getFile().getName())) {
            recordData.setClick(true);
        }
        mData.add(recordData);
        // The list is sorted and made clickable only when the number of collected records equals
        // total. With total 3, the third call does it; a fourth call makes the size 4 and skips
        // this step.
        if (total == mData.size()) {
            // The adapter and the list view are touched only on the UI thread.
            getDelegateActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sort();
                    recordAdapter.notifyDataSetChanged();
                    recordListView.setOnItemClickListener(new PinnedHeaderListView.ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                            // Placeholder rows carry no file and open nothing.
                            if (sections.get(section).get(position).getFile() == null) {
                                return;
                            }
                            recordAdapter.getList().get(section).get(position).setClick(true);
                            recordAdapter.notifyDataSetChanged();
                            // Saving under the file name keeps the viewed mark for the next load,
                            // where the check above reads it.
                            Util.SaveSP(recordAdapter.getList().get(section).get(position).getFile().getName(), "1");
                            HiChipDefines.HI_P2P_FILE_INFO info = fileInfos.get(position);
                            Bundle args = new Bundle();
                            args.putString("pid", ipcData.getCamera().getUid());
                            args.putString("user", ipcData.getCamera().getUsername());
                            args.putString("password", ipcData.getCamera().getPassword());
                            args.putByteArray("st", info.sStartTime.parseContent());

                            // pb_time is the span in milliseconds; for example, 10:00:00 to
                            // 10:05:00 gives 300000.
                            long startTime = info.sStartTime.getTimeInMillis();
                            long endTime = info.sEndTime.getTimeInMillis();
                            args.putLong("pb_time", endTime - startTime);
                            args.putLong("start_time", startTime);
                            args.putLong("end_time", endTime);
                            getDelegateActivity().addCommonFragment(RecordPlaybackFragment.newInstance(args));
                        }

                        @Override
                        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

                        }
                    });
                }
            });

        }
    }

    /**
     * Sorts mData newest first, then puts each record into one of six buckets by its age in whole
     * seconds: under 1 hour, 1 to 3 hours, 3 to 6 hours, 6 to 24 hours, 1 to 3 days, and
     * everything older. A record from 2 hours ago has age 7200 and lands in section 1. A record
     * dated in the future has a negative age and lands in section 0. Every empty bucket gets a
     * placeholder with no file, so sections.get(i) for i from 0 to 5 always finds a list.
     */
    private void sort() {
        Collections.sort(mData, (o1, o2) -> compareByDate(o1, o2));
        long timeNow = System.currentTimeMillis();

        ArrayList<RecordData> hourDatas = new ArrayList<>();
        ArrayList<RecordData> hourPlusDatas = new ArrayList<>();
        ArrayList<RecordData> hourPlusPlusDatas = new ArrayList<>();
        ArrayList<RecordData> dayDatas = new ArrayList<>();
        ArrayList<RecordData> dayPlusDatas = new ArrayList<>();
        ArrayList<RecordData> daysDatas = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if ((timeNow - mData.get(i).getTime()) / 1000 < 60 * 60) {
                hourDatas.add(mData.get(i));
            } else if ((timeNow - mData.get(i).getTime()) / 1000 >= 60 * 60 && (timeNow - mData.get(i).getTime()) / 1000 < 60 * 60 * 3) {
                hourPlusDatas.add(mData.get(i));
            } else if ((timeNow - mData.get(i).getTime()) / 1000 >= 60 * 60 * 3 && (timeNow - mData.get(i).getTime()) / 1000 < 60 * 60 * 6) {
                hourPlusPlusDatas.add(mData.get(i));
            } else if ((timeNow - mData.get(i).getTime()) / 1000 >= 60 * 60 * 6 && (timeNow - mData.get(i).getTime()) / 1000 < 60 * 60 * 24) {
                dayDatas.add(mData.get(i));
            } else if ((timeNow - mData.get(i).getTime()) / 1000 >= 60 * 60 * 24 && (timeNow - mData.get(i).getTime()) / 1000 < 60 * 60 * 24 * 3) {
                dayPlusDatas.add(mData.get(i));
            } else {
                daysDatas.add(mData.get(i));
            }
        }
        // One placeholder instance is shared by every empty bucket.
        RecordData recordData = new RecordData();
        recordData.setFile(null);
        if (hourDatas.size() <= 0) {
            hourDatas.add(recordData);
        }
        if (hourPlusDatas.size() <= 0) {
            hourPlusDatas.add(recordData);
        }
        if (hourPlusPlusDatas.size() <= 0) {
            hourPlusPlusDatas.add(recordData);
        }
        if (dayDatas.size() <= 0) {
            dayDatas.add(recordData);
        }
        if (dayPlusDatas.size() <= 0) {
            dayPlusDatas.add(recordData);
        }
        if (daysDatas.size() <= 0) {
            daysDatas.add(recordData);
        }
        sections.put(0, hourDatas);
        sections.put(1, hourPlusDatas);
        sections.put(2, hourPlusPlusDatas);
        sections.put(3, dayDatas);
        sections.put(4, dayPlusDatas);
        sections.put(5, daysDatas);
    }

    /**
     * Orders by parsed file date with later dates first, since date2 is compared with date1; a
     * parse failure reports the pair as equal.
     */
    private int compareByDate(RecordData a, RecordData b) {
        try {
            Date date1 = dateFormat.parse(a.getFile().getDate());
            Date date2 = dateFormat.parse(b.getFile().getDate());
            return date2.compareTo(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] data, int result) {
        // Only replies from this fragment's own camera are handled.
        if (hiCamera != ipcData.getCamera()) {
            return;
        }
        // Only successful playback-list replies at least as long as the 12-byte header are parsed.
        if (result == 0 && type == 16729 && data.length >= 12) {
            // Byte 9 holds this reply's entry count and byte 8 the end-of-list flag. fileCount is
            // a signed byte, so a count above 127 reads as negative and the loop is skipped.
            byte fileCount = data[9];
            byte isAll = data[8];
            if (fileCount > 0) {
                for (int i = 0; i < fileCount; i++) {
                    int size = HiChipDefines.HI_P2P_FILE_INFO.sizeof();
                    byte[] tempByte = new byte[24];
                    // Entry i starts after the 12-byte header at i times the struct size, and 24
                    // bytes are copied from there. The loop stops at the first entry that would
                    // run past the data. For example, a 50-byte reply with size 24 yields entry 0
                    // (bytes 12 to 35) only, since entry 1 would need bytes 36 to 59.
                    int offset = i * size + 12;
                    if (offset < 0 || offset + tempByte.length > data.length) {
                        break;
                    }
                    System.arraycopy(data, offset, tempByte, 0, 24);
                    HiChipDefines.HI_P2P_FILE_INFO file_info = new HiChipDefines.HI_P2P_FILE_INFO(tempByte);
                    fileInfos.add(file_info);
                    RecordData recordData = new RecordData();
                    recordData.setClick(false);
                    recordData.setHeader(false);
                    // The name joins the start-time text with the struct size and serves as the
                    // key for the viewed mark.
                    RecordFile file = new RecordFile("recodeFile" + file_info.sStartTime.toString() + size, file_info.sStartTime.toString(), size);
                    try {
                        recordData.setTime(TimeUtils.stringToLong(file_info.sStartTime.toString(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Keeping the struct on the RecordFile lets the click handler in
                    // refreshRecordList() read it from the tapped row itself.
                    file.setFile_info(file_info);
                    recordData.setFile(file);
                    if (Util.Exists(recordData.getFile().getName())) {
                        recordData.setClick(true);
                    }
                    mData.add(recordData);
                }
            }
            // Entries accumulate in mData across replies until one carries end flag 1; only then
            // is the list regrouped and shown.
            if (isAll == 1) {
                refreshRecordList();
            }
        }
    }

    private void refreshRecordList() {

        // sort() runs on the main thread, where the adapter reads the sections. The adapter is
        // notified on the main thread, and onCompleted then closes the loading overlay.
        Observable.create(subscriber -> {
            sort();
            subscriber.onNext(new Object());
            subscriber.onCompleted();

        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                // Runs after onNext(), so the overlay closes only once the adapter has been
                // notified.
                closeLoadingFragment();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                recordAdapter.notifyDataSetChanged();
                // The view may already be unbound by the time this runs; in that case no click
                // listener is attached.
                if (recordListView == null) return;
                recordListView.setOnItemClickListener(new PinnedHeaderListView.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                        if (sections.get(section).get(position).getFile() == null) {
                            return;
                        }
                        recordAdapter.getList().get(section).get(position).setClick(true);
                        recordAdapter.notifyDataSetChanged();
                        Util.Put(recordAdapter.getList().get(section).get(position).getFile().getName(), "1");
                        // The struct comes from the tapped row's own RecordFile, so the section
                        // and position indexes lead straight to the right file.
                        HiChipDefines.HI_P2P_FILE_INFO info = recordAdapter.getList().get(section).get(position).getFile().getFile_info();
                        Bundle args = new Bundle();
                        args.putString("pid", ipcData.getCamera().getUid());
                        args.putString("user", ipcData.getCamera().getUsername());
                        args.putString("password", ipcData.getCamera().getPassword());
                        args.putByteArray("st", info.sStartTime.parseContent());

                        long startTime = info.sStartTime.getTimeInMillis();
                        long endTime = info.sEndTime.getTimeInMillis();
                        args.putLong("pb_time", endTime - startTime);
                        args.putLong("start_time", startTime);
                        args.putLong("end_time", endTime);
                        getDelegateActivity().addCommonFragment(RecordPlaybackFragment.newInstance(args));
                    }

                    @Override
                    public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

                    }
                });

            }
        });

    }

    @Override
    public void callBack_setParam(long handle, long paramId, int result) {

    }

    @Override
    public void callBack_getParam(long handle, long paramId, String value) {

    }

}
