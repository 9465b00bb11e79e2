package com.syvazo.plugin.widget.model;

/** A plug a timer task switches: id, code ("smart_plug", "switch", "switch_led"), name and the state it sets. */
public class PluginModel {
    private final String id;
    private final String code;
    private final String name;
    private final boolean enabel;

    public PluginModel(String id, String code, String name, boolean enabel) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.enabel = enabel;
    }

    public boolean isEnabel() {
        return enabel;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
