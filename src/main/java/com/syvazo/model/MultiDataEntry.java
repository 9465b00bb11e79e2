/*
 * Response carrying a device's full status in one Result. It holds a token and timezone; numeric
 * fields such as arm state, permission, battery level and network type; integer fields named after
 * accessory kinds; on/off flags; nested lists of events, ping samples and smart plug entries; and
 * two nested settings objects. EventlistBean and SmartplugdataBean are also the element types of
 * EventListData and MainSectionPlugin, so changing either alters those responses too.
 * addSmartPlugdata is the only method that does more than read or write a field.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result is null until set, so getResult() must be checked before reading any status field.
 */
public class MultiDataEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * Setters store values as given. No field is range-checked or cross-checked, so armstate and
     * the other integer fields accept any int, negatives included.
     */
    public static class ResultBean implements Serializable {
        /**
         * devicetoken and timezone are free strings, null when not set.
         */
        private String devicetoken;
        private String timezone;
        /**
         * Integer fields default to 0 when not set, so reading the getter alone cannot tell a 0
         * from a missing value.
         */
        private int armstate;
        private int permission;
        private int batterylevel;
        private int nettype;
        private int doorbell;
        private int security_accessories;
        private int ipc_camera;
        private int rc_keypad;
        private int smart_plug;
        private int wireless_siren;
        private int doorwin;
        private int relay;
        private int sim;
        /**
         * Boolean fields default to false, so reading the getter cannot tell false from never set.
         */
        private boolean iscanupdate;
        private boolean updatemode;
        private boolean simstatus;
        private boolean ischarge;
        private boolean sosalarm;
        private boolean hasdevicetextset;
        private boolean hashomearmset;
        private boolean hassostextset;
        private boolean knock_over_to_sos;
        /**
         * The three lists start null, not empty, and readers must null-check them. Only
         * smartplugdata is ever created on demand, by addSmartPlugdata.
         */
        private List<EventlistBean> eventlist;
        private List<PingBean> ping;
        private List<SmartplugdataBean> smartplugdata;
        /**
         * tuya and advanced_setting also start null, and this class never creates them.
         */
        private TuyaBean tuya;
        private AdvancedSettingBean advanced_setting;
        public String getDevicetoken() { return devicetoken; }
        public void setDevicetoken(String devicetoken) { this.devicetoken = devicetoken; }
        public String getTimezone() { return timezone; }
        public void setTimezone(String timezone) { this.timezone = timezone; }
        public int getArmstate() { return armstate; }
        public void setArmstate(int armstate) { this.armstate = armstate; }
        public int getPermission() { return permission; }
        public void setPermission(int permission) { this.permission = permission; }
        public int getBatterylevel() { return batterylevel; }
        public void setBatterylevel(int batterylevel) { this.batterylevel = batterylevel; }
        public int getNettype() { return nettype; }
        public void setNettype(int nettype) { this.nettype = nettype; }
        public int getDoorbell() { return doorbell; }
        public void setDoorbell(int doorbell) { this.doorbell = doorbell; }
        public int getSecurity_accessories() { return security_accessories; }
        public void setSecurity_accessories(int security_accessories) { this.security_accessories = security_accessories; }
        public int getIpc_camera() { return ipc_camera; }
        public void setIpc_camera(int ipc_camera) { this.ipc_camera = ipc_camera; }
        public int getRc_keypad() { return rc_keypad; }
        public void setRc_keypad(int rc_keypad) { this.rc_keypad = rc_keypad; }
        public int getSmart_plug() { return smart_plug; }
        public void setSmart_plug(int smart_plug) { this.smart_plug = smart_plug; }
        public int getWireless_siren() { return wireless_siren; }
        public void setWireless_siren(int wireless_siren) { this.wireless_siren = wireless_siren; }
        public int getDoorwin() { return doorwin; }
        public void setDoorwin(int doorwin) { this.doorwin = doorwin; }
        public int getRelay() { return relay; }
        public void setRelay(int relay) { this.relay = relay; }
        public int getSim() { return sim; }
        public void setSim(int sim) { this.sim = sim; }
        public boolean isIscanupdate() { return iscanupdate; }
        public void setIscanupdate(boolean iscanupdate) { this.iscanupdate = iscanupdate; }
        public boolean isUpdatemode() { return updatemode; }
        public void setUpdatemode(boolean updatemode) { this.updatemode = updatemode; }
        public boolean isSimstatus() { return simstatus; }
        public void setSimstatus(boolean simstatus) { this.simstatus = simstatus; }
        public boolean isIscharge() { return ischarge; }
        public void setIscharge(boolean ischarge) { this.ischarge = ischarge; }
        public boolean isSosalarm() { return sosalarm; }
        public void setSosalarm(boolean sosalarm) { this.sosalarm = sosalarm; }
        public boolean isHasdevicetextset() { return hasdevicetextset; }
        public void setHasdevicetextset(boolean hasdevicetextset) { this.hasdevicetextset = hasdevicetextset; }
        public boolean isHashomearmset() { return hashomearmset; }
        public void setHashomearmset(boolean hashomearmset) { this.hashomearmset = hashomearmset; }
        public boolean isHassostextset() { return hassostextset; }
        public void setHassostextset(boolean hassostextset) { this.hassostextset = hassostextset; }
        public boolean isKnock_over_to_sos() { return knock_over_to_sos; }
        public void setKnock_over_to_sos(boolean knock_over_to_sos) { this.knock_over_to_sos = knock_over_to_sos; }
        /**
         * List getters return the stored reference, so adding to or removing from the returned
         * list changes this bean directly.
         */
        public List<EventlistBean> getEventlist() { return eventlist; }
        public void setEventlist(List<EventlistBean> eventlist) { this.eventlist = eventlist; }
        public List<PingBean> getPing() { return ping; }
        public void setPing(List<PingBean> ping) { this.ping = ping; }
        public List<SmartplugdataBean> getSmartplugdata() { return smartplugdata; }
        public void setSmartplugdata(List<SmartplugdataBean> smartplugdata) { this.smartplugdata = smartplugdata; }
        public TuyaBean getTuya() { return tuya; }
        public void setTuya(TuyaBean tuya) { this.tuya = tuya; }
        public AdvancedSettingBean getAdvanced_setting() { return advanced_setting; }
        public void setAdvanced_setting(AdvancedSettingBean advanced_setting) { this.advanced_setting = advanced_setting; }
        /**
         * Reads the same field as isUpdatemode, so the two always return the same value, and
         * either spelling may be called.
         */
        public boolean isupdatemode() { return updatemode; }
        /**
         * Creates the list on first use when it is null, then appends a new entry built from the
         * four arguments. It does not look for an existing entry with the same id, so calling it
         * twice with id "a" leaves two entries with that id. Entries stay in call order.
         */
        public void addSmartPlugdata(String id, String name, boolean enable, long time) { if (smartplugdata == null) smartplugdata = new ArrayList<>(); SmartplugdataBean plug = new SmartplugdataBean(); plug.setId(id); plug.setName(name); plug.setEnable(enable); plug.setTime(time); smartplugdata.add(plug); }
        /**
         * One event row. It is also the element type of EventListData's Result, so a field added
         * here appears in both responses.
         */
        public static class EventlistBean implements Serializable {
            private String cmdname;
            private String cmdType;
            private String user;
            private String messageid;
            private String photo;
            private String type;
            /**
             * time and duration are plain longs whose units are not fixed here; both default to 0.
             */
            private long time;
            private long duration;
            /**
             * result is an int code and defaults to 0 when not set.
             */
            private int result;
            public String getCmdname() { return cmdname; }
            public void setCmdname(String cmdname) { this.cmdname = cmdname; }
            public String getCmdType() { return cmdType; }
            public void setCmdType(String cmdType) { this.cmdType = cmdType; }
            public String getUser() { return user; }
            public void setUser(String user) { this.user = user; }
            public String getMessageid() { return messageid; }
            public void setMessageid(String messageid) { this.messageid = messageid; }
            public String getPhoto() { return photo; }
            public void setPhoto(String photo) { this.photo = photo; }
            public String getType() { return type; }
            public void setType(String type) { this.type = type; }
            public long getTime() { return time; }
            public void setTime(long time) { this.time = time; }
            public long getDuration() { return duration; }
            public void setDuration(long duration) { this.duration = duration; }
            public int getResult() { return result; }
            public void setResult(int result) { this.result = result; }
        }
        /**
         * One ping sample holding pingduration and pingtime, both long and 0 when not set.
         */
        public static class PingBean implements Serializable {
            private long pingduration;
            private long pingtime;
            public long getPingduration() { return pingduration; }
            public void setPingduration(long pingduration) { this.pingduration = pingduration; }
            public long getPingtime() { return pingtime; }
            public void setPingtime(long pingtime) { this.pingtime = pingtime; }
        }
        /**
         * One smart plug entry, also used as MainSectionPlugin's element type; addSmartPlugdata
         * fills all four fields of a new one.
         */
        public static class SmartplugdataBean implements Serializable {
            private String id;
            private String name;
            /**
             * enable defaults to false, so an entry built without setEnable(true) reads as
             * disabled.
             */
            private boolean enable;
            private long time;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public boolean isEnable() { return enable; }
            public void setEnable(boolean enable) { this.enable = enable; }
            public long getTime() { return time; }
            public void setTime(long time) { this.time = time; }
        }
        /**
         * Holds a username, a country code, a uid and two password fields. passwd and password are
         * separate: setting one leaves the other unchanged, so readers must know which of them was
         * filled.
         */
        public static class TuyaBean implements Serializable {
            private String username;
            private String passwd;
            private String password;
            private String countrycode;
            private String uid;
            public String getUsername() { return username; }
            public void setUsername(String username) { this.username = username; }
            public String getPasswd() { return passwd; }
            public void setPasswd(String passwd) { this.passwd = passwd; }
            public String getPassword() { return password; }
            public void setPassword(String password) { this.password = password; }
            public String getCountrycode() { return countrycode; }
            public void setCountrycode(String countrycode) { this.countrycode = countrycode; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
        }
        /**
         * Holds two integer delays and a version string. The delays default to 0 and are not
         * range-checked, so any int is kept, negatives included.
         */
        public static class AdvancedSettingBean implements Serializable {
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
    }
}
