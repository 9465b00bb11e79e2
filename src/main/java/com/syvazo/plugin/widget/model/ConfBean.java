package com.syvazo.plugin.widget.model;

import java.io.Serializable;

/** One add-on configuration of a panel: its id, add-on type, sub-type (e.g. the arm state an AI follow starts on) and the conf JSON text. */
public class ConfBean implements Serializable {
    private String addonid;
    private String addontype;
    private String type;
    private String conf;

    public String getAddonid() {
        return addonid;
    }

    public String getAddontype() {
        return addontype;
    }

    public String getType() {
        return type;
    }

    public String getConf() {
        return conf;
    }
}
