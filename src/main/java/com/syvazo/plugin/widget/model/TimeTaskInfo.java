package com.syvazo.plugin.widget.model;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

/** Reply with the panel's timer tasks (add-on configurations of type TIMER). */
public class TimeTaskInfo extends BaseHttpEntry {
    private List<ConfBean> Result;

    public List<ConfBean> getResult() {
        return Result;
    }
}
