/*
 * Describes one entry of an event list as parsed data: a category, command names, a timestamp, a
 * duration, a result code, a user, a photo string and a nested Data object. EventListEntry holds a
 * list of these as its Result. There is no logic beyond getters and setters, so every value comes
 * from whoever builds or deserializes the object.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

@Keep
public class EventListBean {
    
    private int category;
    private String cmdType;
    private String cmdname;
    /**
     * Null when the incoming object has no data key, so callers must check it before reading uid
     * or the permission values.
     */
    private Data data;
    private long duration;
    private String messageid;
    private String photo;
    private String pluginid;
    /**
     * The int and long fields default to 0 when their keys are missing, so a 0 here cannot tell an
     * absent value from a real zero.
     */
    private int result;
    private String subcategory;
    private long time;
    private String type;
    private String user;
    
    public int getCategory() {
        return category;
    }
    
    public String getCmdType() {
        return cmdType;
    }
    
    public String getCmdname() {
        return cmdname;
    }
    
    public Data getData() {
        return data;
    }
    
    public long getDuration() {
        return duration;
    }
    
    public String getMessageid() {
        return messageid;
    }
    
    public String getPhoto() {
        return photo;
    }
    
    public String getPluginid() {
        return pluginid;
    }
    
    public int getResult() {
        return result;
    }
    
    public String getSubcategory() {
        return subcategory;
    }
    
    public long getTime() {
        return time;
    }
    
    public String getType() {
        return type;
    }
    
    public String getUser() {
        return user;
    }
    
    public void setCategory(int category) {
        this.category = category;
    }
    
    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }
    
    public void setCmdname(String cmdname) {
        this.cmdname = cmdname;
    }
    
    public void setData(Data data) {
        this.data = data;
    }
    
    public void setDuration(long duration) {
        this.duration = duration;
    }
    
    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }
    
    public void setPhoto(String photo) {
        this.photo = photo;
    }
    
    public void setPluginid(String pluginid) {
        this.pluginid = pluginid;
    }
    
    public void setResult(int result) {
        this.result = result;
    }
    
    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }
    
    public void setTime(long time) {
        this.time = time;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public void setUser(String user) {
        this.user = user;
    }
    
    /**
     * Nested payload with a uid, an old and a new permission number, and a boolean. Its primitives
     * read 0 or false when their keys are absent.
     */
    @Keep
    public static class Data {
        
        private String uid;
        private int oldpermission;
        private int newpermission;
        private boolean powerstatus;
        
        public int getNewpermission() {
            return newpermission;
        }
        
        public int getOldpermission() {
            return oldpermission;
        }
        
        public String getUid() {
            return uid;
        }
        
        public boolean isPowerstatus() {
            return powerstatus;
        }
        
        public void setNewpermission(int newpermission) {
            this.newpermission = newpermission;
        }
        
        public void setOldpermission(int oldpermission) {
            this.oldpermission = oldpermission;
        }
        
        public void setPowerstatus(boolean powerstatus) {
            this.powerstatus = powerstatus;
        }
        
        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
