package com.syvazo.model;

public class PlugsNameChangeEvent {
    private String plugId;
    private String name;
    private String key;
    private int deleteIndex;
    public String getPlugId() { return plugId; }
    public void setPlugId(String plugId) { this.plugId = plugId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public int getDeleteIndex() { return deleteIndex; }
    public void setDeleteIndex(int deleteIndex) { this.deleteIndex = deleteIndex; }
}
