package com.syvazo.model;

/**
 * One tile of the main grid or the Tuya lists. Tuya plugs use types 11 (on), 12 (off) and 14
 * (offline), Tuya bulbs 4 (on), 5 (off) and 7 (offline); 13 marks a Tuya tile waiting for the
 * device's answer. Other tiles keep their own types (0/1 plugs, 8 IPC, 9 SOS, 10 add, 111 records).
 */
public class TuyaItem {
    private String id;
    private String name;
    private int type;
    private String pid;
    private boolean show = true;
    private boolean on;
    // Plug or bulb, kept while the tile is in the waiting type 13.
    private boolean smartPlugin;

    public TuyaItem(String id, String name, int type, String pid) {
        this(id, name, type);
        this.pid = pid;
    }

    public TuyaItem(String id, String name, int type) {
        this.id = id;
        this.name = name;
        setType(type);
    }

    public TuyaItem(String name, int type) {
        this(null, name, type);
    }

    public TuyaItem(String id, String name, boolean on) {
        this.id = id;
        this.name = name;
        this.on = on;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getType() { return type; }

    public void setType(int type) {
        this.type = type;
        if (type == 11 || type == 12 || type == 14) {
            smartPlugin = true;
        } else if (type == 4 || type == 5 || type == 7) {
            smartPlugin = false;
        }
    }

    public String getPid() { return pid; }

    public void setPid(String pid) { this.pid = pid; }

    public boolean isShow() { return show; }

    public void setShow(boolean show) { this.show = show; }

    public boolean isOn() { return on; }

    public boolean isTuya() {
        return type == 4 || type == 5 || type == 7 || (type >= 11 && type <= 14);
    }

    public boolean isTuyaOffline() {
        return type == 7 || type == 14;
    }

    public boolean isTuyaSmartPlugin() {
        return smartPlugin;
    }
}
