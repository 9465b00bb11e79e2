package com.syvazo.plugin.widget.model;

/**
 * A Tuya bulb handed to the smart widget: its id, name, on state and the switch code of its light.
 */
public class TuyaBlubInfo {
    private String id;
    private String name;
    private boolean on;

    public TuyaBlubInfo(String id, String name, boolean on) {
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
        return "switch_led";
    }
}
