/*
 * Wraps a reply whose Result is a list of entries, each with a home name, a level and a home
 * identifier. Both the response and its entries implement Serializable, so the whole object can be
 * serialized.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.io.Serializable;
import java.util.List;

@Keep
public class HomeListResponse extends BaseHttpEntry implements Serializable {
    
    /**
     * Serializing this object also serializes whatever list instance was stored here, so that
     * list's class must be Serializable too.
     */
    private List<ResultBean> Result;
    
    public List<ResultBean> getResult() {
        return Result;
    }
    
    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }
    
    @Keep
    public static class ResultBean implements Serializable {
        
        private String home_name;
        private int level;
        private String home_id;
        
        public String getHome_id() {
            return home_id;
        }
        
        public String getHome_name() {
            return home_name;
        }
        
        public int getLevel() {
            return level;
        }
        
        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }
        
        public void setHome_name(String home_name) {
            this.home_name = home_name;
        }
        
        public void setLevel(int level) {
            this.level = level;
        }
    }
}
