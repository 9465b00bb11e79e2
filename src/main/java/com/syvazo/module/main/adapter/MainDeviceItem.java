package com.syvazo.module.main.adapter;

/**
 * A row of the home screen's device menu: the device name and whether it is the current one.
 */
public class MainDeviceItem {

    private String title;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
