package com.syvazo.model;

public class TuyaItem {
    private String id;
    private String name;
    private int type;
    private String productId;
    private boolean enable;
    public TuyaItem() { }
    public TuyaItem(String id, String name, int type, String productId) { this.id = id; this.name = name; this.type = type; this.productId = productId; }
    public String getDevId() { return id; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
