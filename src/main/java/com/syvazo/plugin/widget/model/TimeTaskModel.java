package com.syvazo.plugin.widget.model;

import java.util.ArrayList;
import java.util.List;

/** A timer task being edited: time, label, colour, on, the weekdays it repeats on (one 0/1 flag per day), its command and plugs. */
public class TimeTaskModel {
    private int timeHour;
    private int timeMin;
    private String label;
    private String colorStr;
    private boolean open;
    private String cmd;
    private List<Integer> days = new ArrayList<>();
    private List<PluginModel> plugins = new ArrayList<>();

    public int getTimeHour() {
        return timeHour;
    }

    public int getTimeMin() {
        return timeMin;
    }

    public String getLabel() {
        return label;
    }

    public String getColorStr() {
        return colorStr;
    }

    public boolean isOpen() {
        return open;
    }

    public String getCmd() {
        return cmd;
    }

    public List<Integer> getDays() {
        return days;
    }

    public List<PluginModel> getPlugins() {
        return plugins;
    }
}
