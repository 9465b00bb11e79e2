/*
 * Wraps a reply holding a command string and a list of EventListBean entries, on top of
 * BaseHttpEntry.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

@Keep
public class EventListEntry extends BaseHttpEntry {
    
    /**
     * Under Gson's default naming, the capitalized field names serve directly as the JSON keys Cmd
     * and Result.
     */
    private String Cmd;
    private List<EventListBean> Result;
    
    public String getCmd() {
        return Cmd;
    }
    
    public List<EventListBean> getResult() {
        return Result;
    }
    
    public void setCmd(String Cmd) {
        this.Cmd = Cmd;
    }
    
    public void setResult(List<EventListBean> Result) {
        this.Result = Result;
    }
}
