package com.syvazo.plugin.widget.model;

/**
 * A Tuya plug handed to the smart widget: its id, name, on state and the switch code that a command
 * for it uses ("switch", or "switch_1" for the newer plugs flagged by setIsNewCode).
 */
public class TuyaPlugInfo {
    private String id;
    private String name;
    private boolean on;
    private String code = "switch";

    public TuyaPlugInfo(String id, String name, boolean on) {
        this.id = id;
        this.name = name;
        this.on = on;
    }

    public void setIsNewCode() {
        code = "switch_1";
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
        return code;
    }
}
