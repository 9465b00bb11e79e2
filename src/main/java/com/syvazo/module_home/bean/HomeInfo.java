/*
 * Holds a home's details as data: name, identifier, level, language and domain strings. It also
 * holds two nested objects: TuyaBean with username, password, country code and uid strings, and
 * DeviceBean with a device id, name, token and sim_network. Only the nested classes define value
 * equality. HomeInfo itself keeps Object's identity equals, so two HomeInfo objects with identical
 * fields are still unequal. To tell whether nested details differ, compare the results of
 * getTuya() and getDevice().
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class HomeInfo {
    
    /**
     * Under Gson's default naming these names are the JSON keys, so homeId here is camel case
     * while other beans use home_id.
     */
    private String name;
    private String homeId;
    private int level;
    private String language;
    private String domain;
    private TuyaBean tuya;
    private DeviceBean device;
    
    public DeviceBean getDevice() {
        return device;
    }
    
    public String getDomain() {
        return domain;
    }
    
    public String getHomeId() {
        return homeId;
    }
    
    public String getLanguage() {
        return language;
    }
    
    public int getLevel() {
        return level;
    }
    
    public String getName() {
        return name;
    }
    
    public TuyaBean getTuya() {
        return tuya;
    }
    
    public void setDevice(DeviceBean device) {
        this.device = device;
    }
    
    public void setDomain(String domain) {
        this.domain = domain;
    }
    
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }
    
    public void setLanguage(String language) {
        this.language = language;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setTuya(TuyaBean tuya) {
        this.tuya = tuya;
    }
    
    @Keep
    public static class TuyaBean {
        
        private String password;
        private String username;
        private String countrycode;
        private String uid;
        
        public String getCountrycode() {
            return countrycode;
        }
        
        public String getPassword() {
            return password;
        }
        
        public String getUid() {
            return uid;
        }
        
        public String getUsername() {
            return username;
        }
        
        public void setCountrycode(String countrycode) {
            this.countrycode = countrycode;
        }
        
        public void setPassword(String password) {
            this.password = password;
        }
        
        public void setUid(String uid) {
            this.uid = uid;
        }
        
        public void setUsername(String username) {
            this.username = username;
        }
        
        /**
         * Two TuyaBeans are equal when all four strings match, with Objects.equals treating two
         * nulls as equal. The getClass check means a subclass instance never equals a TuyaBean.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TuyaBean tuyaBean = (TuyaBean) o;
            return Objects.equals(password, tuyaBean.password) &&
                    Objects.equals(username, tuyaBean.username) &&
                    Objects.equals(countrycode, tuyaBean.countrycode) &&
                    Objects.equals(uid, tuyaBean.uid);
        }
        
        /**
         * Hashes the same four fields that equals compares, so equal beans share a hash. For
         * example, two beans with all fields null are equal and hash alike.
         */
        @Override
        public int hashCode() {
            return Objects.hash(password, username, countrycode, uid);
        }
    }
    
    @Keep
    public static class DeviceBean {
        
        private String deviceid;
        private String name;
        private String token;
        /**
         * Read and written through its getter and setter, but changing it alters neither equals
         * nor hashCode, so a DeviceBean stored in a HashSet stays findable after setSim_network.
         */
        private String sim_network;
        
        // sim_network is not part of equality
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeviceBean that = (DeviceBean) o;
            return Objects.equals(deviceid, that.deviceid) &&
                    Objects.equals(name, that.name) &&
                    Objects.equals(token, that.token);
        }
        
        public String getDeviceid() {
            return deviceid;
        }
        
        public String getName() {
            return name;
        }
        
        public String getSim_network() {
            return sim_network;
        }
        
        public String getToken() {
            return token;
        }
        
        /**
         * Uses exactly the three fields equals compares, so beans that differ only in sim_network
         * are equal and share a hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(deviceid, name, token);
        }
        
        /**
         * Setting deviceid, name or token changes the hash, so a DeviceBean already stored as a
         * hash key must be removed before such a change and re-added after it.
         */
        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        public void setSim_network(String sim_network) {
            this.sim_network = sim_network;
        }
        
        public void setToken(String token) {
            this.token = token;
        }
    }
}
