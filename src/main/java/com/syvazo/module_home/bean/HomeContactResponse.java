/*
 * Wraps a reply whose "Cmd" key fills cmd and whose "Result" array is parsed into a list of
 * HomeContact objects, extending BaseHttpEntry.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class HomeContactResponse extends BaseHttpEntry {
    @SerializedName("Cmd")
    private String cmd;
    
    /**
     * Null, not empty, when the reply has no Result key.
     */
    @SerializedName("Result")
    private List<HomeContact> result;
    
    public String getCmd() {
        return cmd;
    }
    
    public List<HomeContact> getResult() {
        return result;
    }
    
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
    
    public void setResult(List<HomeContact> result) {
        this.result = result;
    }
    
}
