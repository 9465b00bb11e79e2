package com.syvazo.plugin.widget.model;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

/** Reply with the panel's add-on configurations of one type. */
public class ListConfInfo extends BaseHttpEntry {
    private List<ConfBean> Result;

    public List<ConfBean> getResult() {
        return Result;
    }
}
