package com.syvazo.model;

import com.hichip.content.HiChipDefines;

/**
 * One recording on a camera: its name, its start date text and size, and for HiChip cameras the
 * SDK's file information (start and end time) that playback starts from.
 */
public class RecordFile {
    private final String name;
    private final String date;
    private final int size;
    private HiChipDefines.HI_P2P_FILE_INFO file_info;

    public RecordFile(String name, String date, int size) {
        this.name = name;
        this.date = date;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getSize() {
        return size;
    }

    public HiChipDefines.HI_P2P_FILE_INFO getFile_info() {
        return file_info;
    }

    public void setFile_info(HiChipDefines.HI_P2P_FILE_INFO file_info) {
        this.file_info = file_info;
    }
}
