/*
 * Holds a reply made of a command string and a result carrying a long time value plus group and
 * home identifier strings, on top of whatever BaseHttpEntry provides. Through @SerializedName,
 * Gson fills the lower-case fields from the keys "Cmd" and "Result".
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

@Keep
public class CreateHomeResponse extends BaseHttpEntry {
    
    @SerializedName("Cmd")
    private String cmd;
    
    @SerializedName("Result")
    private ResultBean result;
    
    public String getCmd() {
        return cmd;
    }
    
    public ResultBean getResult() {
        return result;
    }
    
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
    
    public void setResult(ResultBean result) {
        this.result = result;
    }
    
    @Keep
    public static class ResultBean {
        
        private long gmtime;
        private String group_id;
        private String home_id;
        
        public long getGmtime() {
            return gmtime;
        }
        
        public String getGroup_id() {
            return group_id;
        }
        
        public String getHome_id() {
            return home_id;
        }
        
        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }
        
        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }
        
        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }
    }
}
