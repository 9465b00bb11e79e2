/*
 * Holds an SOS status response: a Cmd string plus a Result bean describing one alarm. The bean has
 * two flags, a time, type and uid strings, a photo value, the plugin's id and name, a message
 * text, and a category and subcategory. The primitive fields sosalarm, isdevice and time read
 * false, false and 0 when never set. Every string field stays null until set.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SosStatusEntry extends BaseHttpEntry implements Serializable {
    /**
     * A separate top-level string beside Result. It is null until setCmd is called.
     */
    private String Cmd;
    private ResultBean Result;
    public String getCmd() { return Cmd; }
    public void setCmd(String Cmd) { this.Cmd = Cmd; }
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * Static nested and Serializable, so the outer entry, which holds it in a field, can be
     * Java-serialised as a whole.
     */
    public static class ResultBean implements Serializable {
        private boolean sosalarm;
        private boolean isdevice;
        /**
         * Stored as a long with no unit stated here. It is 0 until setTime is called.
         */
        private long time;
        private String sostype;
        private String uid;
        private String photo;
        private String pluginid;
        private String pluginname;
        private String intimidationmessage;
        private String category;
        private String subcategory;
        public boolean isSosalarm() { return sosalarm; }
        public void setSosalarm(boolean sosalarm) { this.sosalarm = sosalarm; }
        /**
         * This getter uses the get prefix, while isSosalarm uses is. Callers must use these exact
         * names.
         */
        public boolean getIsdevice() { return isdevice; }
        public void setIsdevice(boolean isdevice) { this.isdevice = isdevice; }
        public long getTime() { return time; }
        public void setTime(long time) { this.time = time; }
        public String getSostype() { return sostype; }
        public void setSostype(String sostype) { this.sostype = sostype; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getPhoto() { return photo; }
        public void setPhoto(String photo) { this.photo = photo; }
        public String getPluginid() { return pluginid; }
        public void setPluginid(String pluginid) { this.pluginid = pluginid; }
        public String getPluginname() { return pluginname; }
        public void setPluginname(String pluginname) { this.pluginname = pluginname; }
        public String getIntimidationmessage() { return intimidationmessage; }
        public void setIntimidationmessage(String intimidationmessage) { this.intimidationmessage = intimidationmessage; }
        public String getCategory() { return category; }
        public void setCategory(String category) { this.category = category; }
        public String getSubcategory() { return subcategory; }
        public void setSubcategory(String subcategory) { this.subcategory = subcategory; }
    }
}
