package com.syvazo.zaltatec.ipc.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One recording file on the camera's SD card. keys holds the days that have recordings, as the
 * camera lists them (yyyy-MM-dd...), shared by the playback screen and its calendar.
 */
public class VideoVo {
    public static List<String> keys = new ArrayList<>();

    private String fileName;
    private long startTime;
    private long duration;
    private boolean alarm;

    public static void clearDate() {
        keys.clear();
    }

    public static void addDate(String date) {
        keys.add(date);
    }

    /** Epoch ms of a file-name date (yyyyMMdd) and time (HHmmss), in local time; 0 if unreadable. */
    public static long str2TimeStamp(String date, String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(date + time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }
}
