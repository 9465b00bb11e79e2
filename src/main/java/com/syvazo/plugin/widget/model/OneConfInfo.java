package com.syvazo.plugin.widget.model;

import com.syvazo.dincore.http.BaseHttpEntry;

/** Reply with one add-on configuration of the panel. */
public class OneConfInfo extends BaseHttpEntry {
    private ConfBean Result;

    public ConfBean getResult() {
        return Result;
    }
}
