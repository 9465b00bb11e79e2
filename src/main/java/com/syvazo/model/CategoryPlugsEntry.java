package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;
import java.util.List;

public class CategoryPlugsEntry extends BaseHttpEntry implements java.io.Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean implements java.io.Serializable {
        private List<DatasBean> datas;
        private List<SmartplugBean> smartplug;
        private PlugininfoBean plugininfo;
        public List<DatasBean> getDatas() { return datas; }
        public void setDatas(List<DatasBean> datas) { this.datas = datas; }
        public List<SmartplugBean> getSmartplug() { return smartplug; }
        public void setSmartplug(List<SmartplugBean> smartplug) { this.smartplug = smartplug; }
        public PlugininfoBean getPlugininfo() { return plugininfo; }
        public void setPlugininfo(PlugininfoBean plugininfo) { this.plugininfo = plugininfo; }

        public static class DatasBean implements java.io.Serializable {
            private String id;
            private String name;
            private String plugin_item_decode_id;
            private String plugin_item_sub_category;
            private String siren_setting;
            private boolean enable;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getPlugin_item_decode_id() { return plugin_item_decode_id; }
            public void setPlugin_item_decode_id(String plugin_item_decode_id) { this.plugin_item_decode_id = plugin_item_decode_id; }
            public String getPlugin_item_sub_category() { return plugin_item_sub_category; }
            public void setPlugin_item_sub_category(String plugin_item_sub_category) { this.plugin_item_sub_category = plugin_item_sub_category; }
            public String getSiren_setting() { return siren_setting; }
            public void setSiren_setting(String siren_setting) { this.siren_setting = siren_setting; }
            public boolean isEnable() { return enable; }
            public void setEnable(boolean enable) { this.enable = enable; }
        }

        public static class SmartplugBean implements java.io.Serializable {
            private String id;
            private String name;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        public static class PlugininfoBean implements java.io.Serializable {
            private String smartplugid;
            public String getSmartplugid() { return smartplugid; }
            public void setSmartplugid(String smartplugid) { this.smartplugid = smartplugid; }
        }
    }
}
