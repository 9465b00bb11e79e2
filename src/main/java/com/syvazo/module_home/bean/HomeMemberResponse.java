/*
 * Wraps a reply whose "Cmd" key fills cmd and whose "Result" array becomes a list of HomeMember,
 * extending BaseHttpEntry.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class HomeMemberResponse extends BaseHttpEntry implements Serializable {
    @SerializedName("Cmd")
    private String cmd;
    
    /**
     * Null when the Result key is absent. An empty array gives an empty list.
     */
    @SerializedName("Result")
    private List<HomeMember> result;
    
    public String getCmd() {
        return cmd;
    }
    
    public List<HomeMember> getResult() {
        return result;
    }
    
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
    
    public void setResult(List<HomeMember> result) {
        this.result = result;
    }
}
