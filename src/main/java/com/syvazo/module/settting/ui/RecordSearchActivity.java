/*
 * Lists the recorded video files on a camera device for a chosen date range and opens the tapped
 * file in RecordPlayActivity. requestRecordList sends the range to DeviceSDK. Results come back
 * one file per recordFileList call, through the SettingsListener registered with BridgeService,
 * and are appended on the UI thread. When the count matches the total the device reports, the list
 * is sorted newest first and the adapter is refreshed. The date filter dialog moves the range,
 * clears the list and asks again; the first request covers today only.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.RecordFile;
import com.syvazo.module.settting.adapter.RecordFileAdapter;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import hsl.p2pipcam.activity.BridgeService;
import hsl.p2pipcam.activity.SettingsListener;
import hsl.p2pipcam.nativecaller.DeviceSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordSearchActivity extends Activity implements SettingsListener {

    ListView recordListView;
    List<RecordFile> recordFiles;
    RecordFileAdapter adapter;
    /**
     * Format of the record dates that sort parses. It is also used to parse the fixed start of the
     * widest filter.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Only the year, month and day of these Calendars are sent to the device. They can be one
     * shared instance when the range is a single day.
     */
    Calendar startTime;
    Calendar endTime;
    /**
     * The order of these options matches the which index, 0 to 3, in the filter dialog handler.
     */
    String[] filterOptions = {StringUtils.translate("today"), StringUtils.translate("3 days"), StringUtils.translate("a week"), StringUtils.translate("long long ago")};
    private long userId;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_search);

        Bundle bundle = getIntent().getExtras();
        userId = bundle.getLong("userID");

        BridgeService.setSettingsListener(this);

        final Button btnBack = (Button) findViewById(R.id.nav_bar_left_btn);
        btnBack.setText(StringUtils.translate("Back"));
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RecordSearchActivity.this.finish();

            }
        });
        titleText = (TextView) findViewById(R.id.nav_bar_name_text);
        titleText.setText(StringUtils.translate("Play Record"));

        final Button btnRight = (Button) findViewById(R.id.nav_bar_right_btn);
        btnRight.setText(StringUtils.translate("DateFilter"));
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RecordSearchActivity.this);
                builder.setTitle(StringUtils.translate("Record time"));
                builder.setItems(filterOptions, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Date today = new Date();
                        if (which == 0) {
                            startTime = Calendar.getInstance();
                            // Both ends refer to the same Calendar, so the range is a single day.
                            endTime = startTime;
                        } else if (which == 1) {
                            Calendar c = new GregorianCalendar();
                            c.setTime(today);
                            // Going back two days gives three calendar days including today; for
                            // example, if today is the 10th, the start is the 8th. endTime keeps
                            // whatever the previous choice set.
                            c.add(Calendar.DATE, -2);
                            startTime = c;
                        } else if (which == 2) {
                            Calendar c = new GregorianCalendar();
                            c.setTime(today);
                            // Going back six days gives seven days including today.
                            c.add(Calendar.DATE, -6);
                            startTime = c;
                        } else if (which == 3) {
                            endTime = Calendar.getInstance();
                            Calendar c = new GregorianCalendar();
                            c.setTime(today);
                            try {
                                // The parse accepts the single-digit fields in this literal. If
                                // parsing throws, startTime keeps its previous value.
                                c.setTime(dateFormat.parse("2015-1-1 0:0:0"));
                                startTime = c;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Clearing first makes the size check in recordFileList count only results
                        // for the new request.
                        recordFiles.clear();
                        RecordSearchActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        requestRecordList();
                    }
                });
                builder.setNegativeButton(StringUtils.translate("Cancel"), null);
                AlertDialog dialog = builder.show();
                //这个用来设置我们的字体大小的
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            }
        });

        recordFiles = new ArrayList<RecordFile>();
        adapter = new RecordFileAdapter(this, android.R.layout.simple_list_item_1, recordFiles);

        recordListView = (ListView) findViewById(R.id.pull_refresh_list);
        recordListView.setAdapter(adapter);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View selectedView, int position, long id) {
                // These extras are exactly the keys RecordPlayActivity reads in its onCreate.
                RecordFile file = recordFiles.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("fileName", file.getName());
                bundle.putInt("fileSize", file.getSize());
                bundle.putLong("userID", userId);
                Intent intent = new Intent(RecordSearchActivity.this, RecordPlayActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        startTime = Calendar.getInstance();
        endTime = startTime;
        requestRecordList();

    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added; for example, March is 2 in Calendar and is sent
     * as 3.
     */
    private void requestRecordList() {
        int startyear = startTime.get(Calendar.YEAR);
        int startmonth = startTime.get(Calendar.MONTH) + 1;
        int startday = startTime.get(Calendar.DAY_OF_MONTH);
        int endyear = endTime.get(Calendar.YEAR);
        int endmonth = endTime.get(Calendar.MONTH) + 1;
        int endday = endTime.get(Calendar.DAY_OF_MONTH);
        DeviceSDK.getRecordVideo(userId, startyear, startmonth, startday, endyear, endmonth, endday);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops later bridge callbacks from reaching a finished activity.
        BridgeService.setSettingsListener(null);
        EventBus.getDefault().post(new CloseActivityEvent());
    }

    /**
     * Orders the list newest first, because rhs is compared to lhs.
     */
    private void sort() {
        Collections.sort(recordFiles, new Comparator<RecordFile>() {

            @Override
            public int compare(RecordFile lhs, RecordFile rhs) {
                try {
                    Date lhsDate = dateFormat.parse(lhs.getDate());
                    Date rhsDate = dateFormat.parse(rhs.getDate());
                    return rhsDate.compareTo(lhsDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A date that fails to parse compares as equal to the other, so it keeps no fixed
                // position.
                return 0;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_record_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void recordFileList(long userId, int size, String recfileName, String recfileTime, int recfileSize) {
        // The listener is registered before the adapter is created in onCreate, so results
        // arriving in that gap are dropped.
        if (adapter != null) {
            final RecordFile file = new RecordFile(recfileName, recfileTime, recfileSize);
            final int total = size;
            runOnUiThread(new Runnable() {
                public void run() {
                    recordFiles.add(file);
                    // The list is sorted and redrawn once all files are in. For example, with a
                    // reported total of 5, only the fifth add triggers sort and notify.
                    if (total == recordFiles.size()) {
                        sort();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void callBack_setParam(long userId, long paramId, int value) {

    }

    @Override
    public void callBack_getParam(long userId, long paramId, String value) {

    }

}
