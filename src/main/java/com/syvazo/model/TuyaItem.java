package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TuyaItem implements Serializable {
    private String id;
    private String name;
    private String pid;
    private int type;
    private boolean on;
    private boolean tuya;
    private boolean tuyaSmartPlugin;
    private boolean tuyaOffline;
    private boolean show;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isOn() { return on; }
    public void setOn(boolean on) { this.on = on; }
    public boolean isTuya() { return tuya; }
    public void setTuya(boolean tuya) { this.tuya = tuya; }
    public boolean isTuyaSmartPlugin() { return tuyaSmartPlugin; }
    public void setTuyaSmartPlugin(boolean tuyaSmartPlugin) { this.tuyaSmartPlugin = tuyaSmartPlugin; }
    public boolean isTuyaOffline() { return tuyaOffline; }
    public void setTuyaOffline(boolean tuyaOffline) { this.tuyaOffline = tuyaOffline; }
    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
    public TuyaItem() {}
    public TuyaItem(String name, int type) { this.name = name; this.type = type; }
    public TuyaItem(String id, String name, int type) { this.id = id; this.name = name; this.type = type; }
    public TuyaItem(String id, String name, int type, String pid) { this.id = id; this.name = name; this.type = type; this.pid = pid; }
    public TuyaItem(String id, String name, boolean on) { this.id = id; this.name = name; this.on = on; }
}
