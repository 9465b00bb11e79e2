/*
 * Shows the recorded video files of one camera, grouped by age, and opens playback for a tapped
 * file. initData resolves the cameraId argument to a model and camera and registers this fragment
 * for IO callbacks. After the enter animation, loadRecords shows empty groups and sends a list
 * request. Reply packets add file entries to fileInfoList. When the packet marked final arrives,
 * the UI thread builds RecordData objects, sorts them into six age groups in recordGroups,
 * refreshes the adapter and installs the row click handler. The time sheet scrolls to a group, and
 * the IO listener is removed on close, back and view destruction.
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

import com.syvazo.model.RecordData;
import com.syvazo.model.RecordFile;
import com.syvazo.model.XiaoHeiIPCModel;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.RecordItem;
import com.syvazo.module.settting.camera.XiaoHeiCameraManager;
import com.syvazo.player.MyCamera;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.HeaderListView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PinnedHeaderListView;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.util.TimeUtils;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.Safer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class XiaoHeiRecordListFragment extends BaseFragment implements ICameraIOSessionCallback {

    private XiaoHeiIPCModel ipcModel;
    private Unbinder unbinder;

    /**
     * The id is stored under "cameraId" and read in initData. A fragment made without these
     * arguments would get null from getArguments() there.
     */
    public static XiaoHeiRecordListFragment newInstance(String cameraId) {
        XiaoHeiRecordListFragment fragment = new XiaoHeiRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cameraId", cameraId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private MyCamera camera;


    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;

    @BindView(R.id.record_list_view)
    HeaderListView recordListView;


    /**
     * Holds only real records, newest first after sort(). It stays null until loadRecords runs,
     * which the time-sheet handler checks.
     */
    ArrayList<RecordData> mData;
    /**
     * Keys 0 to 5 are age buckets: under 1 hour, 3 hours, 6 hours, 1 day, 3 days, and older. After
     * any sort() call every key holds at least one entry.
     */
    HashMap<Integer, ArrayList<RecordData>> recordGroups;
    /**
     * Bounds of the list request; endTime is the moment of the request.
     */
    Calendar startTime, endTime;

    private RecordItem adapter;
    /**
     * Same pattern that buildRecordData uses for the file start time, so sort() can parse those
     * strings back.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.record_list_layout, container, false);
        // Binding must precede initData, which writes the title into a bound view.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        commonBarTitle.setLocalText("Play Record");

        ipcModel = (XiaoHeiIPCModel) XiaoHeiCameraManager.getInstance().findIPCModelById(
                getArguments().getString("cameraId")
        );

        // An unknown id closes the fragment and leaves camera null, which onDestroyView guards
        // against.
        if (ipcModel == null) {
            removeSelf();
            return;
        }

        camera = XiaoHeiCameraManager.getInstance().findCameraById(ipcModel.getPid());
        // After this, every camera's IO replies reach receiveIOCtrlData, which filters out other
        // cameras.
        camera.registerIOSessionListener(this);
    }


    /**
     * The six sheet buttons map to indexes 0 to 5, the same order as the recordGroups keys.
     */
    @OnClick(R.id.common_bar_left_icon)
    public void toSeletcTime() {
        ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(),
                getDelegateActivity().getSupportFragmentManager())
                .setTitle(false)
                .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(
                        StringUtils.s(getResources().getString(R.string.record_one_hour)),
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

                        // Nothing to scroll before the first load or when no record was built.
                        if (mData == null || mData.size() <= 0) {
                            return;
                        }
                        if (index == 0) {
                            // The first bucket starts at the top of the list.
                            recordListView.setSelection(0);

                        } else if (index == 1) {
                            recordListView.setSelection(recordGroups.get(0).size());

                        } else if (index == 2) {
                            recordListView.setSelection(
                                    recordGroups.get(0).size() + recordGroups.get(1).size() + 1);

                        } else if (index == 3) {
                            recordListView.setSelection(
                                    recordGroups.get(0).size() + recordGroups.get(1).size() +
                                            recordGroups.get(2).size() + 2);
                        } else if (index == 4) {
                            recordListView.setSelection(
                                    recordGroups.get(0).size() + recordGroups.get(1).size() +
                                            recordGroups.get(2).size() + recordGroups.get(3).size() + 3);
                        } else if (index == 5) {
                            recordListView.setSelection(
                                    recordGroups.get(0).size() + recordGroups.get(1).size() +
                                            recordGroups.get(2).size() + recordGroups.get(3).size()
                                            + recordGroups.get(4).size() + 4
                            );
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        camera.unregisterIOSessionListener(this);
        removeSelf();
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // The record request is sent only after the enter animation finishes, not when the view is
        // created.
        loadRecords();
    }


    private void loadRecords() {

        Date t = new Date();
        // Fresh containers on each load. sort() on the empty list fills recordGroups with six
        // placeholder-only groups, so the adapter has all sections before any reply arrives.
        mData = new ArrayList<>();

        recordGroups = new HashMap<>();

        sort();


        // The adapter receives this same map instance; later sort() calls put new lists into it
        // under the same keys.
        adapter = new RecordItem(getActivity(), recordGroups);
        recordListView.setAdapter(adapter);


        endTime = Calendar.getInstance();
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(t);
        try {
            c.setTime(dateFormat.parse("2015-1-1 0:0:0"));
            startTime = c;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The loading view stays until the final-packet runnable in receiveIOCtrlData closes it.
        showLoadingFragment(0, "");

        // request the list of recorded files
        camera.sendIOCtrl(16729, HiChipDefines.HI_P2P_S_PB_LIST_REQ.parseContent(
                0, startTime.getTimeInMillis(), endTime.getTimeInMillis(), (byte) 0, 1));
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        camera.unregisterIOSessionListener(this);
        return false;
    }

    /**
     * Synchronized because entries are appended in the IO callback and read by buildRecordData
     * inside the posted UI runnable.
     */
    private List<HiChipDefines.HI_P2P_FILE_INFO> fileInfoList = Collections.synchronizedList(new ArrayList<HiChipDefines.HI_P2P_FILE_INFO>());


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (camera != null) {
            camera.unregisterIOSessionListener(this);
        }
        // Clears the bound view fields; the listener was unregistered first.
        unbinder.unbind();
    }

    /**
     * Running sum of the per-packet counts, used only for the log line.
     */
    int total = 0;

    /**
     * Only replies from this fragment's camera, with result 0 and type 16729, are handled.
     * 16729 is the same command id that loadRecords sends. A list can arrive over several packets.
     * Entries build up in fileInfoList until a packet carries end flag 1.
     */
    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] data, int result) {
        // Reference comparison: replies from any other registered camera are ignored.
        if (hiCamera != camera) {
            return;
        }

        if (result == 0 && type == 16729) {
            // A packet shorter than the 12-byte header carries no usable entries.
            if (data.length < 12) {
                return;
            }

            int end = data[8];
            // fileCount is a signed byte, so a count above 127 reads as negative and that packet's
            // entries are skipped.
            byte fileCount = data[9];
            total += fileCount;
            if (fileCount < 0) {
                return;
            } else {
                for (int i = 0; i < fileCount; i++) {
                    // Entry i starts at 12 + i × entry size. The loop stops once a full 24-byte
                    // entry no longer fits: with 60 bytes an offset of 36 is still copied (bytes
                    // 36 to 59), an offset of 37 stops it. The negative check catches overflowed
                    // offsets.
                    int length = HiChipDefines.HI_P2P_FILE_INFO.sizeof();
                    int offset = 12 + length * i;
                    if (offset < 0 || offset > data.length - 24) {
                        break;
                    }
                    byte[] tempByte = new byte[24];
                    System.arraycopy(data, offset, tempByte, 0, 24);
                    HiChipDefines.HI_P2P_FILE_INFO recordFile = new HiChipDefines.HI_P2P_FILE_INFO(tempByte);
                    fileInfoList.add(recordFile);
                }

                // Only the final packet triggers building the list; earlier packets just
                // accumulate entries.
                if (end == 1) {
                    getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Order matters: buildRecordData fills mData, sort() buckets it into
                            // recordGroups, and only then is the adapter told to redraw.
                            buildRecordData();
                            sort();
                            logInfo("total:" + total);

                            adapter.notifyDataSetChanged();

                            closeTimeOutLoadinFramgmentWithErrorAlert();
                            // Installed only after a complete list has arrived, so earlier row
                            // taps do nothing.
                            recordListView.setOnItemClickListener(new PinnedHeaderListView.ItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, int pos, long id) {
                                    // i is the section and pos the row within it. Placeholder rows
                                    // carry a null file and are ignored.
                                    if (recordGroups.get(i).get(pos).getFile() == null) {
                                        return;
                                    }
                                    // Marks the row as seen and stores its file name as a
                                    // preference key; buildRecordData restores the seen state from
                                    // that key on the next load.
                                    adapter.getList().get(i).get(pos).setClick(true);
                                    adapter.notifyDataSetChanged();

                                    PreferenceUtil.SaveSP(adapter.getList().get(i).get(pos).getFile().getName(), "1");
                                    // 跳转 开始播放界面
                                    HiChipDefines.HI_P2P_FILE_INFO fileInfo = adapter.getList().get(i).get(pos).getFile().getFile_info();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("pid", camera.getUid());
                                    bundle.putString("user", camera.getUsername());
                                    bundle.putString("password", camera.getPassword());
                                    bundle.putByteArray("st", fileInfo.sStartTime.parseContent());
                                    // Duration in milliseconds, e.g. start 10:00:00 and end
                                    // 10:05:00 give 300000.
                                    bundle.putLong("pb_time", fileInfo.sEndTime.getTimeInMillis()
                                            - fileInfo.sStartTime.getTimeInMillis());
                                    bundle.putLong("start_time", fileInfo.sStartTime.getTimeInMillis());
                                    bundle.putLong("end_time", fileInfo.sEndTime.getTimeInMillis());

                                    getDelegateActivity().addCommonFragment(RecordPlaybackFragment.newInstance(bundle));


                                }

                                @Override
                                public void onSectionClick(AdapterView<?> adapterView, View view, int i, long id) {

                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    public void receiveSessionState(HiCamera hiCamera, int errorCode) {
    }

    /**
     * Converts each collected entry into a RecordData. The file name ("recodeFile" + start-time
     * text + entry size) is the preference key for the seen state. The start-time text becomes the
     * date that sort() parses.
     */
    private void buildRecordData() {
        for (int i = 0; i < fileInfoList.size(); i++) {
            RecordData recordData = new RecordData();
            recordData.setClick(false);
            recordData.setHeader(false);
            RecordFile recordFile = new RecordFile("recodeFile" + fileInfoList.get(i).sStartTime.toString()
                    + HiChipDefines.HI_P2P_FILE_INFO.sizeof(), fileInfoList.get(i).sStartTime.toString(), HiChipDefines.HI_P2P_FILE_INFO.sizeof());
            try {
                // If parsing fails, the record's time is not set and only a stack trace is
                // printed.
                long t = TimeUtils.stringToLong(fileInfoList.get(i).sStartTime.toString(), "yyyy-MM-dd HH:mm:ss");
                recordData.setTime(t);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            recordFile.setFile_info(fileInfoList.get(i));
            recordData.setFile(recordFile);
            // A key saved by an earlier row tap marks the record as already clicked.
            if (PreferenceUtil.SpExists(recordData.getFile().getName())) {
                recordData.setClick(true);
            }
            mData.add(recordData);
        }

    }

    private void sort() {
        // Newest first. Two dates that cannot be parsed compare as equal, so their relative order
        // is left to the sort.
        Collections.sort(mData, new Comparator<RecordData>() {
            @Override
            public int compare(RecordData recordData, RecordData t1) {

                try {
                    Date dt1 = dateFormat.parse(recordData.getFile().getDate());
                    Date dt2 = dateFormat.parse(t1.getFile().getDate());
                    return dt2.compareTo(dt1);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
        // 1小时内：  3小时内：   6小时内：       1天内：    3天内：     3天以上：

        long t = System.currentTimeMillis();
        ArrayList<RecordData> hourDatas = new ArrayList<>();
        ArrayList<RecordData> hourPlusDatas = new ArrayList<>();
        ArrayList<RecordData> hourPlusPlusDatas = new ArrayList<>();
        ArrayList<RecordData> dayDatas = new ArrayList<>();
        ArrayList<RecordData> dayPlusDatas = new ArrayList<>();
        ArrayList<RecordData> daysDatas = new ArrayList<>();

        for (int i = 0; i < mData.size(); i++) {

            // Age in seconds picks the first bucket whose limit it is under. A record 2 hours old
            // gives 7200, which fails < 3600 but passes < 10800, so it goes to group 1. A record
            // dated after now has a negative age and lands in group 0.
            if (((t - mData.get(i).getTime()) / 1000) < 3600)
                hourDatas.add(mData.get(i));
            else if (((t - mData.get(i).getTime()) / 1000) < 3600 * 3)
                hourPlusDatas.add(mData.get(i));
            else if (((t - mData.get(i).getTime()) / 1000) < 3600 * 6)
                hourPlusPlusDatas.add(mData.get(i));
            else if (((t - mData.get(i).getTime()) / 1000) < 3600 * 24)
                dayDatas.add(mData.get(i));
            else if (((t - mData.get(i).getTime()) / 1000) < 3600 * 24 * 3)
                dayPlusDatas.add(mData.get(i));
            else
                daysDatas.add(mData.get(i));
        }
        // One shared placeholder with a null file fills every empty bucket, so each section shows
        // at least one row and the time-sheet handler can read every group size.
        RecordData newRecord = new RecordData();
        newRecord.setFile(null);
        if (hourDatas.size() <= 0) {
            hourDatas.add(newRecord);
        }
        if (hourPlusDatas.size() <= 0) {
            hourPlusDatas.add(newRecord);
        }
        if (hourPlusPlusDatas.size() <= 0) {
            hourPlusPlusDatas.add(newRecord);
        }
        if (dayDatas.size() <= 0) {
            dayDatas.add(newRecord);
        }
        if (dayPlusDatas.size() <= 0) {
            dayPlusDatas.add(newRecord);
        }
        if (daysDatas.size() <= 0) {
            daysDatas.add(newRecord);
        }
        // Overwrites all six keys on each call, replacing the lists from the previous call.
        recordGroups.put(0, hourDatas);
        recordGroups.put(1, hourPlusDatas);
        recordGroups.put(2, hourPlusPlusDatas);
        recordGroups.put(3, dayDatas);
        recordGroups.put(4, dayPlusDatas);
        recordGroups.put(5, daysDatas);
    }
}
