/*
 * Holds a long time value, a group identifier, an end_id, two secret strings and two host strings,
 * with only getters and setters and no logic. E2ELoginResponse uses this type for its "Result"
 * key.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

@Keep
public class E2EInfo {
    
    private long gmtime;
    private String group_id;
    private String end_id;
    private String end_secret;
    private String chat_secret;
    private String host;
    private String util_host;
    
    public String getChat_secret() {
        return chat_secret;
    }
    
    public String getEnd_id() {
        return end_id;
    }
    
    public String getEnd_secret() {
        return end_secret;
    }
    
    public long getGmtime() {
        return gmtime;
    }
    
    public String getGroup_id() {
        return group_id;
    }
    
    public String getHost() {
        return host;
    }
    
    public String getUtil_host() {
        return util_host;
    }
    
    public void setChat_secret(String chat_secret) {
        this.chat_secret = chat_secret;
    }
    
    public void setEnd_id(String end_id) {
        this.end_id = end_id;
    }
    
    public void setEnd_secret(String end_secret) {
        this.end_secret = end_secret;
    }
    
    public void setGmtime(long gmtime) {
        this.gmtime = gmtime;
    }
    
    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
    
    public void setHost(String host) {
        this.host = host;
    }
    
    public void setUtil_host(String util_host) {
        this.util_host = util_host;
    }
}
