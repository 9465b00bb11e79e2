package com.syvazo.model;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private String title;
    public TabEntity(String title) { this.title = title; }
    public String getTabTitle() { return title; }
    public int getTabSelectedIcon() { return 0; }
    public int getTabUnselectedIcon() { return 0; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
