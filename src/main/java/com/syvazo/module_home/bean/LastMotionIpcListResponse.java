/*
 * Models a response whose ResultBean pairs a gmtime value with a list of IpcsBean entries, each
 * giving an ipc_id, a name and a time. IpcsBean is declared directly in the outer class rather
 * than inside ResultBean, so other code can refer to it on its own.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

@Keep
public class LastMotionIpcListResponse extends BaseHttpEntry {


    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean result) {
        Result = result;
    }

    @Keep
    public static class ResultBean {

        private long gmtime;
        /**
         * Starts null, not empty, when never set; check before iterating.
         */
        private List<IpcsBean> ipcs;

        public long getGmtime() {
            return gmtime;
        }

        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }

        public List<IpcsBean> getIpcs() {
            return ipcs;
        }

        public void setIpcs(List<IpcsBean> ipcs) {
            this.ipcs = ipcs;
        }


    }

    @Keep
    public static class IpcsBean {

        private String ipc_id;
        private String name;
        /**
         * Primitive long that reads 0 when unset; no unit conversion is done here.
         */
        private long time;

        public String getIpc_id() {
            return ipc_id;
        }

        public void setIpc_id(String ipc_id) {
            this.ipc_id = ipc_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
