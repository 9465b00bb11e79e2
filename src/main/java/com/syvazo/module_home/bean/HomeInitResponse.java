/*
 * Wraps a reply whose Result holds a home identifier, a level and a language string, extending
 * BaseHttpEntry.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.io.Serializable;

@Keep
public class HomeInitResponse extends BaseHttpEntry {
    private ResultBean Result;
    
    public ResultBean getResult() {
        return Result;
    }
    
    public void setResult(ResultBean Result) {
        this.Result = Result;
    }
    
    /**
     * ResultBean implements Serializable while the outer response does not, so only the result can
     * go through Java serialization. It declares no serialVersionUID, so the runtime computes one
     * from the class shape, and adding or removing fields changes it.
     */
    @Keep
    public static class ResultBean implements Serializable {
        private String home_id;
        private int level;
        private String language;
        
        public String getHome_id() {
            return home_id;
        }
        
        public String getLanguage() {
            return language;
        }
        
        public int getLevel() {
            return level;
        }
        
        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }
        
        public void setLanguage(String language) {
            this.language = language;
        }
        
        public void setLevel(int level) {
            this.level = level;
        }
    }
}
