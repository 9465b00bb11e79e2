package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlugsData implements Serializable {
    private String name;
    private String plugId;
    private String plugin_item_sub_category;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPlugId() { return plugId; }
    public void setPlugId(String plugId) { this.plugId = plugId; }
    public String getPlugin_item_sub_category() { return plugin_item_sub_category; }
    public void setPlugin_item_sub_category(String plugin_item_sub_category) { this.plugin_item_sub_category = plugin_item_sub_category; }
}
