package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;
import java.util.ArrayList;
import java.util.List;

public class MultiDataEntry extends BaseHttpEntry {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean {
        private String deviceid;
        private String devicetoken;
        private String name;
        private int permission;
        private int armstate;
        private boolean sosalarm;
        private List<EventlistBean> eventlist;
        private AdvancedSettingBean advanced_setting;
        private List<SmartplugdataBean> smartplugdata;
        private List<SmartplugdataBean> relay;
        private List<SmartplugdataBean> doorwin;
        private TuyaBean tuya;
        private List<PingBean> ping;
        private int nettype;
        private boolean ischarge;
        private int batterylevel;
        private int sim;
        private boolean simstatus;
        private boolean hasdevicetextset;
        private boolean hassostextset;
        private boolean hashomearmset;
        private boolean isupdatemode;
        private boolean knock_over_to_sos;
        private String timezone;
        public boolean isupdatemode() { return isupdatemode; }
        public void addSmartPlugdata(SmartplugdataBean bean) { if (smartplugdata == null) smartplugdata = new java.util.ArrayList<>(); smartplugdata.add(bean); }
        public String getDeviceid() { return deviceid; }
        public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
        public String getDevicetoken() { return devicetoken; }
        public void setDevicetoken(String devicetoken) { this.devicetoken = devicetoken; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getPermission() { return permission; }
        public void setPermission(int permission) { this.permission = permission; }
        public int getArmstate() { return armstate; }
        public void setArmstate(int armstate) { this.armstate = armstate; }
        public boolean isSosalarm() { return sosalarm; }
        public void setSosalarm(boolean sosalarm) { this.sosalarm = sosalarm; }
        public List<EventlistBean> getEventlist() { return eventlist; }
        public void setEventlist(List<EventlistBean> eventlist) { this.eventlist = eventlist; }
        public AdvancedSettingBean getAdvanced_setting() { return advanced_setting; }
        public void setAdvanced_setting(AdvancedSettingBean advanced_setting) { this.advanced_setting = advanced_setting; }
        public List<SmartplugdataBean> getSmartplugdata() { return smartplugdata; }
        public void setSmartplugdata(List<SmartplugdataBean> smartplugdata) { this.smartplugdata = smartplugdata; }
        public List<SmartplugdataBean> getRelay() { return relay; }
        public void setRelay(List<SmartplugdataBean> relay) { this.relay = relay; }
        public List<SmartplugdataBean> getDoorwin() { return doorwin; }
        public void setDoorwin(List<SmartplugdataBean> doorwin) { this.doorwin = doorwin; }
        public TuyaBean getTuya() { return tuya; }
        public void setTuya(TuyaBean tuya) { this.tuya = tuya; }
        public List<PingBean> getPing() { return ping; }
        public void setPing(List<PingBean> ping) { this.ping = ping; }
        public int getNettype() { return nettype; }
        public void setNettype(int nettype) { this.nettype = nettype; }
        public boolean isIscharge() { return ischarge; }
        public void setIscharge(boolean ischarge) { this.ischarge = ischarge; }
        public int getBatterylevel() { return batterylevel; }
        public void setBatterylevel(int batterylevel) { this.batterylevel = batterylevel; }
        public int getSim() { return sim; }
        public void setSim(int sim) { this.sim = sim; }
        public boolean isSimstatus() { return simstatus; }
        public void setSimstatus(boolean simstatus) { this.simstatus = simstatus; }
        public boolean isHasdevicetextset() { return hasdevicetextset; }
        public void setHasdevicetextset(boolean hasdevicetextset) { this.hasdevicetextset = hasdevicetextset; }
        public boolean isHassostextset() { return hassostextset; }
        public void setHassostextset(boolean hassostextset) { this.hassostextset = hassostextset; }
        public boolean isHashomearmset() { return hashomearmset; }
        public void setHashomearmset(boolean hashomearmset) { this.hashomearmset = hashomearmset; }
        public boolean isIsupdatemode() { return isupdatemode; }
        public void setIsupdatemode(boolean isupdatemode) { this.isupdatemode = isupdatemode; }
        public boolean isKnock_over_to_sos() { return knock_over_to_sos; }
        public void setKnock_over_to_sos(boolean knock_over_to_sos) { this.knock_over_to_sos = knock_over_to_sos; }
        public String getTimezone() { return timezone; }
        public void setTimezone(String timezone) { this.timezone = timezone; }

        public static class EventlistBean {
            private String messageid;
            private String cmdtype;
            private String cmdname;
            private long time;
            private int result;
            private String uid;
            private String user;
            private String photo;
            private String pluginid;
            private String pluginname;
            private String category;
            private String subcategory;
            private String type;
            private boolean isdevice;
            private long duration;
            public String getCmdType() { return cmdtype; }
            public void setCmdType(String cmdType) { this.cmdtype = cmdType; }
            public String getMessageid() { return messageid; }
            public void setMessageid(String messageid) { this.messageid = messageid; }
            public String getCmdtype() { return cmdtype; }
            public void setCmdtype(String cmdtype) { this.cmdtype = cmdtype; }
            public String getCmdname() { return cmdname; }
            public void setCmdname(String cmdname) { this.cmdname = cmdname; }
            public long getTime() { return time; }
            public void setTime(long time) { this.time = time; }
            public int getResult() { return result; }
            public void setResult(int result) { this.result = result; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public String getUser() { return user; }
            public void setUser(String user) { this.user = user; }
            public String getPhoto() { return photo; }
            public void setPhoto(String photo) { this.photo = photo; }
            public String getPluginid() { return pluginid; }
            public void setPluginid(String pluginid) { this.pluginid = pluginid; }
            public String getPluginname() { return pluginname; }
            public void setPluginname(String pluginname) { this.pluginname = pluginname; }
            public String getCategory() { return category; }
            public void setCategory(String category) { this.category = category; }
            public String getSubcategory() { return subcategory; }
            public void setSubcategory(String subcategory) { this.subcategory = subcategory; }
            public String getType() { return type; }
            public void setType(String type) { this.type = type; }
            public boolean isIsdevice() { return isdevice; }
            public void setIsdevice(boolean isdevice) { this.isdevice = isdevice; }
            public long getDuration() { return duration; }
            public void setDuration(long duration) { this.duration = duration; }
        }

        public static class AdvancedSettingBean {
            private int exitdelay;
            private int entrydelay;
            private String currenthardwareversion;
            public int getExitdelay() { return exitdelay; }
            public void setExitdelay(int exitdelay) { this.exitdelay = exitdelay; }
            public int getEntrydelay() { return entrydelay; }
            public void setEntrydelay(int entrydelay) { this.entrydelay = entrydelay; }
            public String getCurrenthardwareversion() { return currenthardwareversion; }
            public void setCurrenthardwareversion(String currenthardwareversion) { this.currenthardwareversion = currenthardwareversion; }
        }

        public static class SmartplugdataBean {
            private String id;
            private String pluginid;
            private String name;
            private String category;
            private String stype;
            private String sendid;
            private boolean enable;
            private int plugin_item_smart_plug_enable;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getPluginid() { return pluginid; }
            public void setPluginid(String pluginid) { this.pluginid = pluginid; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getCategory() { return category; }
            public void setCategory(String category) { this.category = category; }
            public String getStype() { return stype; }
            public void setStype(String stype) { this.stype = stype; }
            public String getSendid() { return sendid; }
            public void setSendid(String sendid) { this.sendid = sendid; }
            public boolean isEnable() { return enable; }
            public void setEnable(boolean enable) { this.enable = enable; }
            public int getPlugin_item_smart_plug_enable() { return plugin_item_smart_plug_enable; }
            public void setPlugin_item_smart_plug_enable(int plugin_item_smart_plug_enable) { this.plugin_item_smart_plug_enable = plugin_item_smart_plug_enable; }
        }

        public static class TuyaBean {
            private String username;
            private String passwd;
            private String countrycode;
            private String uid;
            public String getUsername() { return username; }
            public void setUsername(String username) { this.username = username; }
            public String getPasswd() { return passwd; }
            public void setPasswd(String passwd) { this.passwd = passwd; }
            public String getCountrycode() { return countrycode; }
            public void setCountrycode(String countrycode) { this.countrycode = countrycode; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
        }

        public static class PingBean {
            private long pingduration;
            private long pingtime;
            public long getPingduration() { return pingduration; }
            public void setPingduration(long pingduration) { this.pingduration = pingduration; }
            public long getPingtime() { return pingtime; }
            public void setPingtime(long pingtime) { this.pingtime = pingtime; }
        }
    }
}
