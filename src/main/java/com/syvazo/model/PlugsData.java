package com.syvazo.model;

/** One accessory row of a plugin list; the setters chain. */
public class PlugsData {
    private String name;
    private String plugId;
    private String sirenData;
    private String plugin_item_sub_category;
    private String plugin_item_decode_id;

    public String getName() { return name; }
    public PlugsData setName(String name) { this.name = name; return this; }
    public String getPlugId() { return plugId; }
    public PlugsData setPlugId(String plugId) { this.plugId = plugId; return this; }
    public String getSirenData() { return sirenData; }
    public PlugsData setSirenData(String sirenData) { this.sirenData = sirenData; return this; }
    public String getPlugin_item_sub_category() { return plugin_item_sub_category; }
    public PlugsData setPlugin_item_sub_category(String s) { this.plugin_item_sub_category = s; return this; }
    public String getPlugin_item_decode_id() { return plugin_item_decode_id; }
    public PlugsData setPlugin_item_decode_id(String s) { this.plugin_item_decode_id = s; return this; }
}
