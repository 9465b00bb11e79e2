/*
 * Carries a response with a command string, a gmtime value and a list of RecordBean entries, each
 * describing one record by cover, ids, name, provider and record time. The outer and nested
 * classes are plain holders marked @Keep so shrinking tools keep them; they do no checks or
 * conversions.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

@Keep
public class IPCMotionDetectionRecordResponse extends BaseHttpEntry {


    private String Cmd;
    /**
     * Primitive long, so it reads 0 rather than null when never set; a caller cannot tell a
     * missing value from a real 0.
     */
    private long gmtime;
    private List<RecordBean> Result;

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public long getGmtime() {
        return gmtime;
    }

    public void setGmtime(long gmtime) {
        this.gmtime = gmtime;
    }

    public List<RecordBean> getResult() {
        return Result;
    }

    public void setResult(List<RecordBean> result) {
        Result = result;
    }

    @Keep
    public static class RecordBean {

        private String cover;
        private String id;
        private String ipc_id;
        private String event_id;
        private String ipcname;
        private String provider;
        /**
         * Also a primitive long that defaults to 0; no conversion is applied to it here.
         */
        private long recordtime;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Accessor names getIpcId and setIpcId differ from the field name ipc_id, unlike
         * getEvent_id below, so a search by field name will not find these methods.
         */
        public String getIpcId() {
            return ipc_id;
        }

        public void setIpcId(String ipc_id) {
            this.ipc_id = ipc_id;
        }

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getIpcname() {
            return ipcname;
        }

        public void setIpcname(String ipcname) {
            this.ipcname = ipcname;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public long getRecordtime() {
            return recordtime;
        }

        public void setRecordtime(long recordtime) {
            this.recordtime = recordtime;
        }
    }
}
