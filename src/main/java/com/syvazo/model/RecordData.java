package com.syvazo.model;

/**
 * A row of a recording list: a recording (file) with its start time, or a section header; click
 * marks a recording already viewed.
 */
public class RecordData {
    private RecordFile file;
    private long time;
    private boolean click;
    private boolean header;

    public RecordFile getFile() {
        return file;
    }

    public void setFile(RecordFile file) {
        this.file = file;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
