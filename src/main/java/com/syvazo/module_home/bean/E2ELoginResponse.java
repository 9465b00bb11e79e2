/*
 * Wraps a reply whose "Cmd" key fills cmd and whose "Result" object is parsed as an E2EInfo,
 * extending BaseHttpEntry and holding data only.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

@Keep
public class E2ELoginResponse extends BaseHttpEntry {
    @SerializedName("Cmd")
    private String cmd;
    
    @SerializedName("Result")
    private E2EInfo result;
    
    public String getCmd() {
        return cmd;
    }
    
    public E2EInfo getResult() {
        return result;
    }
    
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
    
    public void setResult(E2EInfo result) {
        this.result = result;
    }
}
