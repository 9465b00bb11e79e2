/*
 * Models a response whose ResultBean holds a gmtime value and a list of EventsBean, each naming an
 * event, its ipc_id, a start time, a length and a cover. EventsBean is declared directly in the
 * outer class rather than inside ResultBean, so other code can refer to it on its own.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

@Keep
public class MotionEventResponse extends BaseHttpEntry {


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
         * Null, not empty, when never set; check before iterating.
         */
        private List<EventsBean> events;

        public long getGmtime() {
            return gmtime;
        }

        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }

        public List<EventsBean> getEvents() {
            return events;
        }

        public void setEvents(List<EventsBean> events) {
            this.events = events;
        }
    }

    @Keep
    public static class EventsBean {

        private String event_id;
        private String ipc_id;
        /**
         * Start time and length are both primitive longs that read 0 when unset; no unit
         * conversion is done here, so an end time derived as event_start_time plus len is only
         * meaningful if both share a unit.
         */
        private long event_start_time;
        private long len;
        private String cover;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getIpc_id() {
            return ipc_id;
        }

        public void setIpc_id(String ipc_id) {
            this.ipc_id = ipc_id;
        }

        public long getEvent_start_time() {
            return event_start_time;
        }

        public void setEvent_start_time(long event_start_time) {
            this.event_start_time = event_start_time;
        }

        public long getLen() {
            return len;
        }

        public void setLen(long len) {
            this.len = len;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
