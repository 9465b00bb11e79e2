/*
 * Wraps a reply whose Result holds a long time value and three integer totals, extending
 * BaseHttpEntry with no Cmd field.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

@Keep
public class GetIpcDoorbellCountResponse extends BaseHttpEntry {
    
    /**
     * The field name Result is the JSON key under Gson's default naming. The field stays null if
     * that key is missing.
     */
    private ResultBean Result;
    
    public ResultBean getResult() {
        return Result;
    }
    
    public void setResult(ResultBean Result) {
        this.Result = Result;
    }
    
    @Keep
    public static class ResultBean {
        
        private long gmtime;
        private int ipc_total;
        private int chime_total;
        /**
         * The key read here is spelled door_dell_total, and the getter and setter keep that
         * spelling. Renaming the field would change the key it is read from.
         */
        private int door_dell_total;
        
        public int getChime_total() {
            return chime_total;
        }
        
        public int getDoor_dell_total() {
            return door_dell_total;
        }
        
        public long getGmtime() {
            return gmtime;
        }
        
        public int getIpc_total() {
            return ipc_total;
        }
        
        public void setChime_total(int chime_total) {
            this.chime_total = chime_total;
        }
        
        public void setDoor_dell_total(int door_dell_total) {
            this.door_dell_total = door_dell_total;
        }
        
        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }
        
        public void setIpc_total(int ipc_total) {
            this.ipc_total = ipc_total;
        }
    }
}
