/*
 * Holds the parsed reply to a device list request, with one ResultBean per device. Each bean,
 * together with a separate address string, is what the second constructors of DsCamDevice and
 * DsDoorbellDevice take to build a device. Both levels implement Serializable so the list can be
 * serialized as a whole; Result stays null until it is set.
 */
package com.syvazo.module_dscam.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.io.Serializable;
import java.util.List;

@Keep
public class DsCamListResponse extends BaseHttpEntry implements Serializable {

    private List<ResultBean> Result;

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    @Keep
    public static class ResultBean implements Serializable {

        private String pid;
        private String end_id;
        /**
         * The device constructors take an address argument separately from this field, so the two
         * may differ.
         */
        private String addr;
        private String name;
        /**
         * Boxed Long: null when the entry has no add time.
         */
        private Long addtime;
        private String group_id;
        /**
         * DsDoorbellBinder reports "DSDOORBELL" under the same key name when a doorbell registers.
         */
        private String provider;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getEnd_id() {
            return end_id;
        }

        public void setEnd_id(String end_id) {
            this.end_id = end_id;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Long getAddtime() {
            return addtime;
        }

        public void setAddtime(Long addtime) {
            this.addtime = addtime;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }
    }
}
