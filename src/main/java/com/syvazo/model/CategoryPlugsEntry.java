/*
 * Gson model of the plugs of one category. Result holds two lists, smartplug and datas, plus a
 * plugininfo object with one smartplug id. Entries of both lists share id, name, sendid, stype and
 * enable; datas entries also carry a setting string, a light-effect flag and two plugin item
 * strings. Fields without a matching JSON key keep their Java defaults: null for strings and
 * lists, false for the flags.
 */
package com.syvazo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryPlugsEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        /**
         * Either list is null, not empty, when its key is missing from the reply.
         */
        private List<SmartplugBean> smartplug;
        private List<DatasBean> datas;
        private PlugininfoBean plugininfo;
        public List<SmartplugBean> getSmartplug() { return smartplug; }
        public void setSmartplug(List<SmartplugBean> smartplug) { this.smartplug = smartplug; }
        public List<DatasBean> getDatas() { return datas; }
        public void setDatas(List<DatasBean> datas) { this.datas = datas; }
        public PlugininfoBean getPlugininfo() { return plugininfo; }
        public void setPlugininfo(PlugininfoBean plugininfo) { this.plugininfo = plugininfo; }
        public static class SmartplugBean implements Serializable {
            private String id;
            private String name;
            private String sendid;
            private String stype;
            /**
             * False when the reply has no enable key.
             */
            private boolean enable;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getSendid() { return sendid; }
            public void setSendid(String sendid) { this.sendid = sendid; }
            public String getStype() { return stype; }
            public void setStype(String stype) { this.stype = stype; }
            public boolean isEnable() { return enable; }
            public void setEnable(boolean enable) { this.enable = enable; }
        }
        public static class DatasBean implements Serializable {
            private String id;
            private String name;
            private String sendid;
            private String stype;
            /**
             * The JSON key "advancesetting" is read into siren_setting, so the field and its
             * accessors can be renamed without changing the wire name.
             */
            @SerializedName("advancesetting")
            private String siren_setting;
            /**
             * Has a getter but no setter; only Gson, which writes the field by reflection, or code
             * inside this class sets it.
             */
            private boolean lighteffect;
            private String plugin_item_sub_category;
            /**
             * Kept as a string, as the reply sends it.
             */
            private String plugin_item_decode_id;
            private boolean enable;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getSendid() { return sendid; }
            public void setSendid(String sendid) { this.sendid = sendid; }
            public String getStype() { return stype; }
            public void setStype(String stype) { this.stype = stype; }
            public String getSiren_setting() { return siren_setting; }
            public void setSiren_setting(String siren_setting) { this.siren_setting = siren_setting; }
            public boolean isLighteffect() { return lighteffect; }
            public String getPlugin_item_sub_category() { return plugin_item_sub_category; }
            public void setPlugin_item_sub_category(String plugin_item_sub_category) { this.plugin_item_sub_category = plugin_item_sub_category; }
            public String getPlugin_item_decode_id() { return plugin_item_decode_id; }
            public void setPlugin_item_decode_id(String plugin_item_decode_id) { this.plugin_item_decode_id = plugin_item_decode_id; }
            public boolean isEnable() { return enable; }
            public void setEnable(boolean enable) { this.enable = enable; }
        }
        /**
         * Holds only the smartplug id for the whole result.
         */
        public static class PlugininfoBean implements Serializable {
            private String smartplugid;
            public String getSmartplugid() { return smartplugid; }
            public void setSmartplugid(String smartplugid) { this.smartplugid = smartplugid; }
        }
    }
}
