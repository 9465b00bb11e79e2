package com.syvazo.model;

public class TuyaItem {
    private String id;
    private String name;
    private int type;
    private String productId;
    private String pid;
    private boolean enable;
    private boolean on;
    private boolean show;
    private boolean tuya;
    private boolean tuyaOffline;
    private boolean tuyaSmartPlugin;
    public TuyaItem() { }
    public TuyaItem(String name, int type) { this.name = name; this.type = type; this.show = true; }
    public TuyaItem(String id, String name, int type) { this.id = id; this.name = name; this.type = type; this.show = true; }
    public TuyaItem(String id, String name, boolean on) { this.id = id; this.name = name; this.on = on; this.tuya = true; this.show = true; }
    public TuyaItem(String id, String name, int type, String productId) { this.id = id; this.name = name; this.type = type; this.productId = productId; this.pid = productId; this.tuya = true; this.show = true; }
    public String getDevId() { return id; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public boolean isOn() { return on; }
    public void setOn(boolean on) { this.on = on; }
    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
    public boolean isTuya() { return tuya; }
    public void setTuya(boolean tuya) { this.tuya = tuya; }
    public boolean isTuyaOffline() { return tuyaOffline; }
    public void setTuyaOffline(boolean tuyaOffline) { this.tuyaOffline = tuyaOffline; }
    public boolean isTuyaSmartPlugin() { return tuyaSmartPlugin; }
    public void setTuyaSmartPlugin(boolean tuyaSmartPlugin) { this.tuyaSmartPlugin = tuyaSmartPlugin; }
}
