package com.syvazo.plugin.widget.model;

/** A panel's own smart plug handed to the widget: id, name, on state; its code is "smart_plug". */
public class SmartPlugInfo {
    private final String id;
    private final String name;
    private final boolean on;

    public SmartPlugInfo(String id, String name, boolean on) {
        this.id = id;
        this.name = name;
        this.on = on;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOn() {
        return on;
    }

    public String getCode() {
        return "smart_plug";
    }
}
