/*
 * Describes one plug: its name, id, siren data text, a light-effect flag and two plugin item
 * strings. Each setter returns this, so values can be set in one chain, e.g. new
 * PlugsData().setName(n).setPlugId(id). With no serialVersionUID declared, adding or removing a
 * field changes the computed one and stops older serialised instances from loading.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlugsData implements Serializable {
    private String name;
    private String plugId;
    private String sirenData;
    /**
     * False for a new instance until setLighteffect is called.
     */
    private boolean lighteffect;
    private String plugin_item_sub_category;
    private String plugin_item_decode_id;
    public String getName() { return name; }
    public String getPlugId() { return plugId; }
    public String getSirenData() { return sirenData; }
    public boolean isLighteffect() { return lighteffect; }
    public PlugsData setLighteffect(boolean lighteffect) { this.lighteffect = lighteffect; return this; }
    public String getPlugin_item_sub_category() { return plugin_item_sub_category; }
    public String getPlugin_item_decode_id() { return plugin_item_decode_id; }
    /**
     * These setters return PlugsData, not void, so bean introspection does not count them as
     * property setters.
     */
    public PlugsData setName(String name) { this.name = name; return this; }
    public PlugsData setPlugId(String plugId) { this.plugId = plugId; return this; }
    public PlugsData setSirenData(String sirenData) { this.sirenData = sirenData; return this; }
    public PlugsData setPlugin_item_sub_category(String v) { this.plugin_item_sub_category = v; return this; }
    public PlugsData setPlugin_item_decode_id(String v) { this.plugin_item_decode_id = v; return this; }
}
