package com.syvazo.dscam.sdrecord;

/** One recording file on a camera's SD card, as listed to the user; read once it has been played. */
public class VideoRecordItem {
    private final String fileName;
    private boolean readBefore;

    public VideoRecordItem(String fileName, boolean readBefore) {
        this.fileName = fileName;
        this.readBefore = readBefore;
    }

    public String getFileName() {
        return fileName;
    }

    /** The file name without its extension. */
    public String getDisplayName() {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public boolean isReadBefore() {
        return readBefore;
    }

    public void setReadBefore(boolean readBefore) {
        this.readBefore = readBefore;
    }
}
