package com.zaltatec.ipc.utils;

/**
 * One recording on the playback ruler: its file, its time span in epoch ms and its type
 * (1 continuous, 2 alarm).
 */
public class RecordInfo {
    private long startTime;
    private long endTime;
    private String fileName;
    private int type;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
